/*
 * RecyclerView adapter that shows a list of strings as title rows inflated from item_menu_main_add
 * and reports taps to two listeners. A tap on a whole row goes to the item listener with the
 * string stored in the row's tag. A tap on either the icon or the add view goes to the child
 * listener with that view, the list and the bound position. The list is held by reference and
 * replaced through notifyDataSetChanged(List), which refreshes all rows.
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

public class MainAdapterAdd extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<String> mDataList;
    private MainAdapterAdd.OnChildItemClickListener mChildListener;
    private MainAdapterAdd.OnItemClickListener itemClickListener;
    private int type;

    /**
     * Every constructor sets the inflater that onCreateViewHolder needs.
     */
    public MainAdapterAdd(Context context, int type){
        layoutInflater = LayoutInflater.from(context);
        this.type = type;
    }

    public MainAdapterAdd(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public MainAdapterAdd(Context context, List<String> dataList) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDataList = dataList;
    }
    public MainAdapterAdd(Context context, List<String> dataList, int type) {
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
        View view = layoutInflater.inflate(R.layout.item_menu_main_add, parent, false);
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

        viewHolder.iv_card_icon.setOnClickListener(v -> {
            if (mChildListener != null) {
                // i is the position at bind time; unlike getAdapterPosition it does not follow
                // later moves until the row is bound again.
                mChildListener.onChildItemClick(viewHolder.iv_card_icon, mDataList, i, false);
            }
        });

        viewHolder.iv_card_add.setOnClickListener(v -> {
            if (mChildListener != null) {
                mChildListener.onChildItemClick(viewHolder.iv_card_add, mDataList, i, false);
            }
        });
        // The tag is what onClick passes to the item listener, so it is reset on every bind for
        // the recycled row.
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

    public void setOnItemClickListener(MainAdapterAdd.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnChildItemClickListener(MainAdapterAdd.OnChildItemClickListener childItemClickListener) {
        this.mChildListener = childItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String data);
    }

    /**
     * Holds the title, icon and add views, looked up by id once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ImageView iv_card_icon;
        public ImageView iv_card_add;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            iv_card_icon = view.findViewById(R.id.iv_card_icon);
            iv_card_add = view.findViewById(R.id.iv_card_add);

        }
    }


}
