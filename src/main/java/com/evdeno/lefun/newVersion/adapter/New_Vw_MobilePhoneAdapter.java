/*
 * Backs a list of sport history rows. Each HistoryData holds already-formatted strings, and
 * getView binds them into recycled item views through a ViewHolder kept in the view's tag. The
 * unit setting is read once from L4M when the adapter is built, so a later unit change shows only
 * in a new adapter. The list passed in is stored as is; add and add_trp grow it and refresh the
 * view, and clear empties it.
 */
package com.evdeno.lefun.newVersion.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.utils.Utils;
import com.melroRen.tjdmain.L4M;

import java.util.LinkedList;

public class New_Vw_MobilePhoneAdapter extends BaseAdapter {

    /**
     * The same list object the caller passed in; a null here makes getCount and getView throw
     * until add or add_trp creates a list.
     */
    private LinkedList<HistoryData> mData;
    private Context mContext;
    private String unitStr;

    public New_Vw_MobilePhoneAdapter(LinkedList<HistoryData> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
        unitStr= L4M.GetUser_Unit();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is nothing to recycle: the row is inflated and its child views
        // are cached in a ViewHolder on the tag, so reused rows skip findViewById.
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.new_item_sport_list,viewGroup,false);
            viewHolder = new ViewHolder();
            viewHolder.tt_startTime= view.findViewById(R.id.tt_start_time);
            viewHolder.tt_distance= view.findViewById(R.id.tt_distance);
            viewHolder.tt_whenlong= view.findViewById(R.id.tt_whenlong);
            viewHolder.tt_energy= view.findViewById(R.id.tt_energy);
            viewHolder.tt_distance_st_unit= view.findViewById(R.id.tt_distance_st_unit);
            viewHolder.iv_sportitem_state = view.findViewById(R.id.iv_sportitem_state);
            viewHolder.tv_item_peisu = view.findViewById(R.id.tv_item_peisu);

            view.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder)view.getTag();
        }
        HistoryData item = mData.get(i);
        viewHolder.tt_startTime.setText(item.getTradeStartTime());
        viewHolder.tt_whenlong.setText(item.getTradeWhenLong());
        viewHolder.tt_energy.setText(item.getTradeEnergy());
        String peisu = item.getTradePeisu();
        // tradePeisu must be a numeric string; Float.parseFloat throws on null or on text such as
        // an empty string.
        float f = Float.parseFloat(peisu);
        viewHolder.tv_item_peisu.setText(L4M.BTIcc_Sport.SpeedToKMSpeepT(f));
        Log.e("liuxiao","当前运动的配速为 L4M.BTIcc_Sport.SpeedToKMSpeepT(speed)---"+L4M.BTIcc_Sport.SpeedToKMSpeepT(f));

        // Only row 0 gets the select icon; every other row must set the unselect icon explicitly,
        // or a recycled view from row 0 would keep the highlight.
        if (i==0){
            viewHolder.iv_sportitem_state.setImageResource(R.mipmap.sporthis_item_select);
        }else {
            viewHolder.iv_sportitem_state.setImageResource(R.mipmap.sporthis_item_unselect);
        }

        // unitStr must equal "CM KG" exactly; any other value, including different spacing or
        // case, takes the mile branch, and a null unit throws.
        if(unitStr.equals("CM KG")) {
            //公里
            viewHolder.tt_distance.setText(item.getTradeDis());
            viewHolder.tt_distance_st_unit.setText(mContext.getResources().getString(R.string.new_km));
        } else {
            //英里
            double val_i = Double.valueOf(item.getTradeDis());
            Log.e("liuxiao","当前运动的总公里值为---"+val_i);
            val_i = Utils.getUnit_km(val_i);
            viewHolder.tt_distance.setText(""+Utils.decimalTo2(val_i,2));
            Log.e("liuxiao","当前运动的总英里值为---"+Utils.decimalTo2(val_i,2));
            viewHolder.tt_distance_st_unit.setText(mContext.getResources().getString(R.string.new_Mile));
        }
        return view;
    }

    private class ViewHolder{
       TextView  tt_startTime,tt_distance,tt_whenlong,tt_energy,tt_distance_st_unit,tv_item_peisu;
        ImageView iv_sportitem_state;
    }
    public static  class HistoryData{
        private String tradeStartTime;
        private String tradeDis;
        private String tradeDisSt;
        private String tradeDisUnit;
        private String tradeDisStUnit;
        private String tradeWhenLong;
        private String tradeEnergy;
        private String tradePeisu;


        /**
         * The parameter order differs from the field order: distance, then duration, then
         * tradeDisSt. tradeDisUnit and tradeDisStUnit are left null.
         */
        public HistoryData(String tradeStartTime, String tradeDis, String tradeWhenLong, String tradeDisSt, String tradeEnergy, String tradePeisu) {
            this.tradeStartTime = tradeStartTime;
            this.tradeDis = tradeDis;
            this.tradeWhenLong = tradeWhenLong;
            this.tradeDisSt = tradeDisSt;
            this.tradeEnergy = tradeEnergy;
            this.tradePeisu=tradePeisu;
        }

        public String getTradeStartTime() {
            return tradeStartTime;
        }

        public void setTradeStartTime(String tradeStartTime) {
            this.tradeStartTime = tradeStartTime;
        }

        public String getTradeDis() {
            return tradeDis;
        }

        public void setTradeDis(String tradeDis) {
            this.tradeDis = tradeDis;
        }

        public String getTradeDisSt() {
            return tradeDisSt;
        }

        public void setTradeDisSt(String tradeDisSt) {
            this.tradeDisSt = tradeDisSt;
        }

        public String getTradeWhenLong() {
            return tradeWhenLong;
        }

        public void setTradeWhenLong(String tradeWhenLong) {
            this.tradeWhenLong = tradeWhenLong;
        }

        public String getTradeEnergy() {
            return tradeEnergy;
        }

        public void setTradeEnergy(String tradeEnergy) {
            this.tradeEnergy = tradeEnergy;
        }

        public String getTradePeisu(){
            return tradePeisu;
        }

        public void setTradePeisu(String tradePeisu) {
            this.tradePeisu = tradePeisu;
        }
    }


    /**
     * Empties the shared list without notifyDataSetChanged, so the screen updates only when the
     * caller notifies or the next add runs; a null list throws here.
     */
    public void clear() {
        mData.clear();
    }

    public void add(HistoryData data) {
        if(mData == null) {
            mData = new LinkedList<>();
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts at position; LinkedList.add accepts 0 through size, where size appends, and throws
     * IndexOutOfBoundsException outside that range.
     */
    public void add_trp(int position, HistoryData data) {
        if(mData == null) {
            mData = new LinkedList<>();
        }
        mData.add(position, data);
        notifyDataSetChanged();
    }
}
