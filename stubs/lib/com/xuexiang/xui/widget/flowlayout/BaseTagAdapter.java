package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XUI's BaseTagAdapter (not served here): the tags of a FlowTagLayout. Each tag is made
 * from the subclass's layout, its holder from newViewHolder, and convert shows the item in it.
 */
public abstract class BaseTagAdapter<T, H> extends BaseAdapter {
    protected final Context mContext;
    protected final List<T> mDataList = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        H holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = newViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (H) view.getTag();
        }
        convert(holder, getItem(position), position);
        return view;
    }

    public void addTags(List<T> tags) {
        if (tags != null) {
            mDataList.addAll(tags);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the tags with the items of tags (none for null).
     */
    public void setTags(List<T> tags) {
        mDataList.clear();
        addTags(tags);
    }

    protected abstract H newViewHolder(View convertView);

    protected abstract int getLayoutId();

    protected abstract void convert(H holder, T item, int position);
}
