/*
 * Lists music files with a tap-to-toggle selection icon. Selection lives in hashMap, keyed by
 * adapter position. allSelect, unAllSelect and each row tap change it and then rebind every row.
 * Each bind compares the selection count with the data size and reports the result through
 * onStateChange, which the owning activity implements. getSelectList rebuilds a reused list from
 * the map on demand.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.music;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

public abstract class MusicsAdapter extends TjdBaseRecycleAdapter<MusicBean, MusicsAdapter.ViewHolder> {

    /**
     * A reused buffer: every getSelectList call clears and refills this same instance.
     */
    private List<MusicBean> selectList = new ArrayList<>();

    public MusicsAdapter(Context context, List<MusicBean> dataList) {
        super(context, dataList);
    }

    /**
     * Keys are row positions, so one song can be selected only once. Keys stay valid only while
     * the data list keeps its order.
     */
    private HashMap<Integer,MusicBean> hashMap = new HashMap<>();

    @Override
    public ViewHolder instanceTag(View item) {
        return new ViewHolder(item);
    }

    // 返回当前选中的音乐
    public List<MusicBean> getSelectList(){
        // Because the returned list is this shared instance, a caller that holds it sees it change
        // on the next call. Its order follows HashMap iteration, not list order.
        selectList.clear();

        selectList.addAll(hashMap.values());
        
        return selectList;
    }
    
    // 全选
    public void allSelect(){
        // Keys positions 0 to n-1 to their songs. Any earlier selection is overwritten, not
        // duplicated.
        for(int i = 0, length = dataList.size(); i < length; i++){
            hashMap.put(i,dataList.get(i));
        }
        notifyDataSetChanged();
    }
    
    // 取消全选
    public void unAllSelect(){
        hashMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public void handDataAndView(ViewHolder holder, MusicBean data, int position) {

        holder.tv_music_name.setText(new File(data.getPath()).getName());
        // Bytes to binary megabytes: 5,242,880 bytes / 1,048,576 = 5.0, shown as "5.00MB".
        float mbSize = ((float)data.size)/(1024*1024);
        holder.tv_music_size.setText(String.format(Locale.US,"%.2fMB",mbSize));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // 点击切换选中状态
                if(hashMap.containsKey(position)) {
                    hashMap.remove(position);
                }else {
                    hashMap.put(position,data);
                }

                notifyDataSetChanged();
            }
        });


        if(hashMap.containsKey(position)){
            holder.iv_contact_select_state.setImageResource(R.mipmap.ico_selected);
        }else {
            holder.iv_contact_select_state.setImageResource(R.mipmap.ico_unselected);
        }


        // Recomputed on every bind. An empty data list with no selection gives 0 == 0, which
        // reports all selected.
        if(hashMap.size() == dataList.size()){
            // 全部选中！
            onStateChange(true);
        }else {
            onStateChange(false);
        }

    }

    /**
     * Called from handDataAndView for each bound row, with true only when every row is selected.
     */
    protected abstract void onStateChange(boolean isAllSelect);


    @Override
    public int loadItemView() {
        return R.layout.new_item_musics;
    }

    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.tv_music_name)
        TextView tv_music_name;
        @BindView(R.id.tv_music_size)
        TextView tv_music_size;

        @BindView(R.id.iv_contact_select_state)
        ImageView iv_contact_select_state;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }



}
