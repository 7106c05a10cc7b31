/*
 * RecyclerView adapter that shows a list of strings as title rows inflated from item_menu_main and
 * reports taps to two listeners. A tap on a whole row goes to the item listener with the string
 * stored in the row's tag. A tap on either of the row's two icons goes to the child listener with
 * the icon view, the list and the position. The list is held by reference and replaced through
 * notifyDataSetChanged(List), which also refreshes all rows.
 */
package com.evdeno.lefun.newVersion.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<String> mDataList;
    private MainAdapter.OnChildItemClickListener mChildListener;
    private MainAdapter.OnItemClickListener itemClickListener;
    private int type;

    /**
     * Every constructor sets the inflater that onCreateViewHolder uses.
     */
    public MainAdapter(Context context, int type){
        layoutInflater = LayoutInflater.from(context);
        this.type = type;
    }

    public MainAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public MainAdapter(Context context, List<String> dataList) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDataList = dataList;
    }
    public MainAdapter(Context context, List<String> dataList, int type) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDataList = dataList;
        this.type = type;
    }
    /**
     * Stores the given list itself, not a copy; passing null shows an empty list because
     * getItemCount treats null as zero.
     */
    public void notifyDataSetChanged(List<String> dataList) {
        this.mDataList = dataList;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = layoutInflater.inflate(R.layout.item_menu_main, parent, false);
        // Every row shares one click listener, the adapter itself, which reads the row's tag in
        // onClick.
        view.setOnClickListener(this);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        final ViewHolder viewHolder = (ViewHolder) viewholder;
        // A null entry skips setText, so the title view keeps the text it last showed.
        String datas = mDataList.get(i);
        if (datas != null) {
            viewHolder.tvTitle.setText(datas);
        }

        // Both icons report the row's current position (a drag moves rows without binding them
        // again) and the whole list. isWifi is always false here.
        viewHolder.iv_card_icon.setOnClickListener(v -> {
            if (mChildListener != null) {
                mChildListener.onChildItemClick(viewHolder.iv_card_icon, mDataList, viewHolder.getAdapterPosition(), false);
            }
        });

        viewHolder.iv_card_jian.setOnClickListener(v -> {
            if (mChildListener != null) {
                mChildListener.onChildItemClick(viewHolder.iv_card_jian, mDataList, viewHolder.getAdapterPosition(), false);
            }
        });
        // The tag is what onClick passes to the item listener, so it is reset on every bind to
        // match the recycled row's new item.
        viewholder.itemView.setTag(mDataList.get(i));
    }

    @Override
    public void onClick(View v) {
        // setOnItemClickListener must be called before rows are tapped; the listener is invoked
        // without a null check.
        itemClickListener.onItemClick(v, (String) v.getTag());
    }

    public interface OnChildItemClickListener {

        void onChildItemClick(View view, List<String> selectDataList, int position, boolean isWifi);
    }

    public void setOnItemClickListener(MainAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnChildItemClickListener(MainAdapter.OnChildItemClickListener childItemClickListener) {
        this.mChildListener = childItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String data);
    }

    /**
     * Holds the title and two icon views, looked up by id once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ImageView iv_card_icon;
        public ImageView iv_card_jian;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            iv_card_icon = view.findViewById(R.id.iv_card_icon);
            iv_card_jian = view.findViewById(R.id.iv_card_jian);

        }
    }


}
