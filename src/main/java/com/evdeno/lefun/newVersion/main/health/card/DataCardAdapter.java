/*
 * Fills one row of the health data card list per CardBean, choosing the content from the bean's
 * type: 1 is sport, 2 heart rate, 3 sleep, 4 blood pressure and 5 blood oxygen. handDataAndView
 * dispatches to one update method, which sets the title, both icons and the unit, and installs a
 * click listener that opens the matching history screen. It then casts bean.getObject() to that
 * type's data class and shows its value and time, or a placeholder when there is no record. Rows
 * use the new_item_health_card layout, whose views ViewHolder receives through ButterKnife.
 */
package com.evdeno.lefun.newVersion.main.health.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.bo.BOHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.bp.BPHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.hr.HRHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.sleep.SleepHistoryActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.NewHisSportActivity;
import com.evdeno.lefun.newVersion.utils.Utils;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Sleep;

import java.util.List;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;
import libs.tjd_module_base.util.base.DateTimeUtils;

public class DataCardAdapter extends TjdBaseRecycleAdapter<CardBean,DataCardAdapter.ViewHolder> {

    public DataCardAdapter(Context context, List<CardBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void handDataAndView(ViewHolder holder, CardBean bean, int position) {
        int type = bean.getType();
        switch (type) {
            case 1:
                updateSport(bean, holder);
                break;
            case 2:
                updateHr(bean, holder);
                break;
            case 3:
                updateSleep(bean, holder);
                break;
            case 4:
                updateBP(bean, holder);
                break;
            case 5:
                updateBO(bean, holder);
                break;
        }

    }

    private void updateSport(CardBean bean, ViewHolder holder) {

        holder.tv_card_name.setText(R.string.sport_record);
        holder.iv_card_icon.setImageResource(R.mipmap.ico_health_sport);
        holder.img_card_type.setImageResource(R.mipmap.img_health_sport);

        // Only the exact string "CM KG" selects kilometres; any other value shows miles, and the
        // same test decides below whether the distance is converted.
        String strunit = L4M.GetUser_Unit();
        if(strunit.equals("CM KG"))
            holder.tv_card_unit.setText("KM");
        else
        holder.tv_card_unit.setText("Mile");
        // Setting the listener on every bind replaces the previous one, so a row rebound to
        // another card type opens the right history screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, NewHisSportActivity.class));
            }
        });
        BaseDataList.UsrTrackInfo obj = (BaseDataList.UsrTrackInfo) bean.getObject();
        if (obj != null) {
            holder.tv_card_datetime.setText(obj.mTrStartTim);
            // In metric mode the stored mSumDist text is shown unchanged. Otherwise it is parsed
            // as a double, passed through Utils.getUnit_km and formatted by Utils.decimalTo2 to
            // two places, so it must hold a number.
            if(strunit.equals("CM KG"))
            holder.tv_card_data.setText(obj.mSumDist);
            else
                holder.tv_card_data.setText(Utils.decimalTo2(Utils.getUnit_km(Double.valueOf(obj.mSumDist)), 2)+"");
        } else {
            // With no record the date is cleared and the distance shows 0, so stale text from an
            // earlier bind does not remain.
            holder.tv_card_datetime.setText("");
            holder.tv_card_data.setText("0");
        }
    }

    private void updateHr(CardBean bean, ViewHolder holder) {
        holder.tv_card_name.setText(R.string.strId_hear_rate);
        holder.iv_card_icon.setImageResource(R.mipmap.ico_health_hr);
        holder.img_card_type.setImageResource(R.mipmap.img_health_hr);
        holder.tv_card_unit.setText("BPM");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, HRHistoryActivity.class));
            }
        });
        // Heart rate, like blood oxygen below, shows the stored strings as they are; only a null
        // object is replaced by 0 and a blank time.
        Health_HeartBldPrs.HeartPageData obj = (Health_HeartBldPrs.HeartPageData) bean.getObject();
        if (obj != null) {
            holder.tv_card_data.setText(obj.HeartRate);
            holder.tv_card_datetime.setText(obj.mMsrTime);
        } else {
            holder.tv_card_datetime.setText("");
            holder.tv_card_data.setText("0");
        }

    }

    private void updateBP(CardBean bean, ViewHolder holder) {

        holder.tv_card_name.setText(R.string.strId_blood_pressure);
        holder.iv_card_icon.setImageResource(R.mipmap.ico_health_bp);
        holder.img_card_type.setImageResource(R.mipmap.img_health_bp);
        holder.tv_card_unit.setText("mmHg");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, BPHistoryActivity.class));
            }
        });

        Health_HeartBldPrs.BloodPrsData obj = (Health_HeartBldPrs.BloodPrsData) bean.getObject();
        // Blood pressure needs non-empty text holding exactly one slash; for example "80/120" is
        // shown as "120/80". Text without a slash, or with more than one, falls back to "0/0" and
        // a blank time. So does text with an empty last part such as "120/", because split drops
        // the trailing empty string and leaves one element.
        if (obj != null && !TextUtils.isEmpty(obj.BloodPrs)) {
            String bp = obj.BloodPrs;
            if (bp.contains("/")) {
                String[] split = bp.split("/");
                if (split.length == 2) {
                    // stored order is reversed relative to the displayed value
                    String realBP = split[1] + "/" + split[0];
                    holder.tv_card_data.setText(realBP);
                    holder.tv_card_datetime.setText(obj.mMsrTime);
                } else {
                    holder.tv_card_data.setText("0/0");
                    holder.tv_card_datetime.setText("");
                }
            } else {
                holder.tv_card_data.setText("0/0");
                holder.tv_card_datetime.setText("");
            }
        } else {
            holder.tv_card_data.setText("0/0");
            holder.tv_card_datetime.setText("");
        }

    }

    private void updateBO(CardBean bean, ViewHolder holder) {
        holder.tv_card_name.setText(R.string.strid_bld_oxygen);
        holder.iv_card_icon.setImageResource(R.mipmap.ico_health_bo);
        holder.img_card_type.setImageResource(R.mipmap.img_health_bo);
        holder.tv_card_unit.setText("%");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 该跳转bo data
                context.startActivity(new Intent(context, BOHistoryActivity.class));
            }
        });
        Health_BldoxyGen.BldOxyGenPageData obj = (Health_BldoxyGen.BldOxyGenPageData) bean.getObject();
        if (obj != null) {
            holder.tv_card_data.setText(obj.BldOxyGen);
            holder.tv_card_datetime.setText(obj.mMsrTime);
        } else {
            holder.tv_card_data.setText("0");
            holder.tv_card_datetime.setText("");
        }

    }

    private void updateSleep(CardBean bean, ViewHolder holder) {

        holder.tv_card_name.setText(R.string.strId_sleep);
        holder.iv_card_icon.setImageResource(R.mipmap.ico_health_sleep);
        holder.img_card_type.setImageResource(R.mipmap.img_health_sleep);
        // The unit stays empty because the sleep value already carries its H and M markers.
        holder.tv_card_unit.setText("");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, SleepHistoryActivity.class));
            }
        });
        Health_Sleep.HealthSleepData obj = (Health_Sleep.HealthSleepData) bean.getObject();
        // A sleep record without a date is treated as absent. Hours and minutes are joined without
        // padding, so 7 and 5 show as "7H5M", while the placeholder shows "0H00M".
        if (obj != null && !TextUtils.isEmpty(obj.mDate)) {
            holder.tv_card_data.setText(obj.sumHour+"H"+obj.sumMinute+"M");
            String date = obj.mDate;
            try {
                // The shown date is the day after mDate, parsed with the yyyy-MM-dd pattern. If
                // parsing or formatting throws, the error is only printed and the date field keeps
                // whatever text it held before.
                String theDayAfterDate = DateTimeUtils.formatDate(DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd",date,1));
                holder.tv_card_datetime.setText(theDayAfterDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.tv_card_data.setText("0H00M");
            holder.tv_card_datetime.setText("");
        }
    }

    @Override
    public int loadItemView() {
        // The layout returned here must contain all six ids that ViewHolder binds, otherwise
        // binding the row fails.
        return R.layout.new_item_health_card;
    }


    /**
     * The fields are package-private so the generated binding class in this package can assign and
     * clear them.
     */
    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.tv_card_name)
        TextView tv_card_name;
        @BindView(R.id.iv_card_icon)
        ImageView iv_card_icon;
        @BindView(R.id.tv_card_data)
        TextView tv_card_data;
        @BindView(R.id.tv_card_unit)
        TextView tv_card_unit;
        @BindView(R.id.tv_card_datetime)
        TextView tv_card_datetime;
        @BindView(R.id.img_card_type)
        ImageView img_card_type;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
