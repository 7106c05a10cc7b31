/*
 * Fills the cards of a health dashboard list, one CardBean per card, all in a single shared item
 * layout. Of the overrides, loadItemView names the layout and instanceTag wraps an inflated view
 * in a ViewHolder. handDataAndView takes a holder, a bean and its position, hides the second value
 * and unit, then picks one of six update methods by the bean's type. Each update method restyles
 * the whole card, installs a click listener that opens that metric's history screen, and casts the
 * bean's object to the payload class for its type, showing zero placeholders when that payload is
 * null. Distance text and unit labels depend on whether L4M.GetUser_Unit returns "CM KG".
 */
package com.evdeno.lefun.newVersion.main.health.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.health.activity.history.bo.BOHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.bp.BPHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.hr.HRHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.sleep.SleepHistoryActivity;
import com.evdeno.lefun.newVersion.main.health.activity.history.step.StepHistoryActivity;
import com.evdeno.lefun.newVersion.main.sport.activity.NewHisSportActivity;
import com.evdeno.lefun.newVersion.utils.Utils;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.Health_BldoxyGen;
import com.melroRen.tjdmain.contr.Health_HeartBldPrs;
import com.melroRen.tjdmain.contr.Health_Sleep;
import com.melroRen.tjdmain.contr.Health_TodayPedo;

import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;
import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.util.base.DateTimeUtils;

/**
 * Items are CardBean values: the type picks the kind of card, and the object carries that kind's
 * data. Holders are the ViewHolder declared at the bottom.
 */
public class NewDataCardAdapter extends TjdBaseRecycleAdapter<CardBean,
        NewDataCardAdapter.ViewHolder> {

    public NewDataCardAdapter(Context context,
                              List<CardBean> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        // Every card type shares this one layout, so each update method sets all the views it
        // relies on rather than trusting layout defaults.
        return R.layout.new_item_health_card_new;
    }

    @Override
    public NewDataCardAdapter.ViewHolder instanceTag(View view) {
        return new NewDataCardAdapter.ViewHolder(view);
    }

    @Override
    public void handDataAndView(NewDataCardAdapter.ViewHolder tag,
                                   CardBean bean, int position) {
        //默认隐藏单位2
        tag.tv_card_data_2.setVisibility(View.GONE);
        // Both second views are reset here because a recycled holder may still show them from a
        // sleep card; only updateSleep turns them back on.
        tag.tv_card_unit_2.setVisibility(View.GONE);

        // 6种类型的卡片
        int type = bean.getType();

        // Types outside 1 to 6 match no case, so apart from the two hidden views the holder keeps
        // whatever a previous bind left in it.
        switch (type) {
            case 6:
                //步数卡片
                updateStep(bean, tag);
                break;
            case 1:
                //运动
                updateSport(bean, tag);
                break;
            case 2:
                //心率
                updateHr(bean, tag);
                break;
            case 3:
                //睡眠
                updateSleep(bean, tag);
                break;
            case 4:
                //血压
                updateBP(bean, tag);
                break;
            case 5:
                //血氧
                updateBO(bean, tag);
                break;

        }


    }

    /**
     * Step card: the big number is the step count, and the info row shows distance then energy,
     * both taken from a Health_TodayPedo.TodayStepPageData payload.
     */
    private void updateStep(CardBean bean, ViewHolder tag) {

        tag.rl_card_bg.setBackgroundResource(R.mipmap.bg_card_new);
        tag.tv_card_data.setTextColor(context.getResources().getColor(R.color.home_card_step));
        tag.img_card_type.setVisibility(View.GONE);
        tag.ll_card_info.setVisibility(View.VISIBLE);
        tag.tv_card_name.setText(R.string.strId_StepCount);
        //  步数,
        tag.tv_card_unit.setText(R.string.strId_step);

        tag.iv_card_icon.setImageResource(R.mipmap.ico_card_step_new);
        //设置图片
        tag.img_card_type.setImageResource(R.mipmap.img_health_sport);
        // icon
        tag.iv_card_info_icon_1.setImageResource(R.mipmap.ico_card_step_info_distance);
        tag.iv_card_info_icon_2.setImageResource(R.mipmap.ico_card_step_info_calorie);
        // Read once here and used below to choose between showing the stored distance text and
        // converting it.
        String unit = L4M.GetUser_Unit();

        //点击事件
        tag.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到子页面
                context.startActivity(new Intent(context, StepHistoryActivity.class));
            }
        });

        // The listener above is set on every bind, replacing the one a recycled holder had from
        // another card type. The cast expects a type-6 bean to carry this payload class; any other
        // class throws ClassCastException.
        Health_TodayPedo.TodayStepPageData todayStepPageData = (Health_TodayPedo.TodayStepPageData) bean.getObject();

        TJDLog.log("todayStepPageData = " + new Gson().toJson(todayStepPageData));
        if (todayStepPageData != null) {
            // 步数
            tag.tv_card_datetime.setText("");
            tag.tv_card_data.setText(todayStepPageData.step);
            //更新距离和卡路里

            if (unit.equals("CM KG")) {
                tag.tv_card_info_1.setText(todayStepPageData.distance);
            } else {
                // Non-metric path: the distance text is parsed with Double.valueOf, which throws
                // NumberFormatException for non-numeric text, passed through Utils.getUnit_km and
                // rounded by decimalTo2 to two places. Appending "" turns the result into a String
                // for setText.
                tag.tv_card_info_1.setText(Utils.decimalTo2(Utils.getUnit_km(Double.valueOf(todayStepPageData.distance)), 2) + "");

            }

            // 卡路里
            tag.tv_card_info_2.setText(todayStepPageData.energy);
        } else {
            tag.tv_card_datetime.setText("");
            tag.tv_card_data.setText("0");
            tag.tv_card_info_1.setText("0");
            tag.tv_card_info_2.setText("0");
        }
    }


    /**
     * Sport card for the latest track: the number is total distance, the info row shows duration
     * and distance with a unit suffix, and the date line shows the track's start time.
     */
    private void updateSport(CardBean bean, ViewHolder tag) {
        tag.rl_card_bg.setBackgroundResource(R.mipmap.bg_card_new);
        tag.tv_card_data.setTextColor(context.getResources().getColor(R.color.home_card_sport));
        tag.img_card_type.setVisibility(View.GONE);
        tag.ll_card_info.setVisibility(View.VISIBLE);
        tag.tv_card_name.setText(R.string.sport_record);
        tag.iv_card_icon.setImageResource(R.mipmap.ico_card_sport_new);
        //设置图片

        tag.img_card_type.setImageResource(R.mipmap.img_health_sport);

        // icon
        tag.iv_card_info_icon_1.setImageResource(R.mipmap.ico_card_sport_info_duration);
        tag.iv_card_info_icon_2.setImageResource(R.mipmap.ico_card_sport_info_distance);


        String unit = L4M.GetUser_Unit();

        // The unit label and the distance branch below test the same string, so within one bind
        // they always agree.
        if (unit.equals("CM KG")) {
            //公制 KM

            tag.tv_card_unit.setText("KM");

        } else {
            // 英制 MILE
            tag.tv_card_unit.setText("Mile");
        }


        //点击事件
        tag.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到子页面

                context.startActivity(new Intent(context, NewHisSportActivity.class));
            }
        });

        //数据处理
        BaseDataList.UsrTrackInfo usrTrackInfo = (BaseDataList.UsrTrackInfo) bean.getObject();
        TJDLog.log("最近一次运动数据 = " + new Gson().toJson(usrTrackInfo));
        if (usrTrackInfo != null) {
            tag.tv_card_datetime.setText(usrTrackInfo.mTrStartTim);
            // Duration is computed by DateTimeUtils from the track's raw start and end time
            // strings.
            String duration = DateTimeUtils.getTimeDuration(usrTrackInfo.mTrStartTim, usrTrackInfo.mTrEndTim);
            // 设置持续时间
            tag.tv_card_info_1.setText(duration);


            if (unit.equals("CM KG")) {
                //公制 KM
                tag.tv_card_data.setText(usrTrackInfo.mSumDist);
                // Metric: the mSumDist text is shown as stored, once bare and once with a "KM"
                // suffix, so a stored "3.25" gives "3.25" and "3.25KM".
                tag.tv_card_info_2.setText(usrTrackInfo.mSumDist + "KM");

            } else {
                // 英制 MILE

                tag.tv_card_data.setText(Utils.decimalTo2(Utils.getUnit_km(Double.valueOf(usrTrackInfo.mSumDist)), 2) + "");
                // Non-metric: the distance is parsed, converted and rounded twice, once for the
                // number and once for the info text with a "Mile" suffix.
                tag.tv_card_info_2.setText(Utils.decimalTo2(Utils.getUnit_km(Double.valueOf(usrTrackInfo.mSumDist)), 2) + "Mile");
            }


        } else {
            tag.tv_card_datetime.setText("");
            tag.tv_card_data.setText("0");
            tag.tv_card_info_1.setText("0");
            if (unit.equals("CM KG")) {
                tag.tv_card_info_2.setText("0KM");
            } else {
                // 英制 MILE
                tag.tv_card_info_2.setText("0Mile");
            }
        }


    }

    /**
     * Heart rate card: uses the background without a divider, shows the range image and hides the
     * info row, since only one value and its time are shown.
     */
    private void updateHr(CardBean bean, ViewHolder tag) {


        tag.rl_card_bg.setBackgroundResource(R.mipmap.bg_card_new_noline);

        tag.tv_card_data.setTextColor(context.getResources().getColor(R.color.home_card_hr));
        tag.img_card_type.setVisibility(View.VISIBLE);
        tag.ll_card_info.setVisibility(View.GONE);
        tag.tv_card_name.setText(R.string.strId_hear_rate);
        tag.iv_card_icon.setImageResource(R.mipmap.ico_card_hr_new);
        //设置图片

        tag.img_card_type.setImageResource(R.mipmap.image_hr_range);

        tag.tv_card_unit.setText("BPM");

        tag.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到子页面
                context.startActivity(new Intent(context, HRHistoryActivity.class));
            }
        });
        // HeartRate and mMsrTime are shown as given, without any parsing.
        Health_HeartBldPrs.HeartPageData heartPageData = (Health_HeartBldPrs.HeartPageData) bean.getObject();
        if (heartPageData != null) {
            tag.tv_card_data.setText(heartPageData.HeartRate);
            tag.tv_card_datetime.setText(heartPageData.mMsrTime);
        } else {
            tag.tv_card_datetime.setText("");
            tag.tv_card_data.setText("0");
        }
    }

    /**
     * Blood pressure card, with the same layout choices as heart rate; the value comes from a
     * single "a/b" string in the payload.
     */
    private void updateBP(CardBean bean, ViewHolder tag) {

        tag.rl_card_bg.setBackgroundResource(R.mipmap.bg_card_new_noline);
        tag.tv_card_data.setTextColor(context.getResources().getColor(R.color.home_card_bp));
        tag.img_card_type.setVisibility(View.VISIBLE);
        tag.ll_card_info.setVisibility(View.GONE);
        tag.tv_card_name.setText(R.string.strId_blood_pressure);
        tag.iv_card_icon.setImageResource(R.mipmap.ico_card_bp_new);
        //设置图片

        tag.img_card_type.setImageResource(R.mipmap.image_bp_range);

        tag.tv_card_unit.setText("mmHg");

        tag.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到子页面
                context.startActivity(new Intent(context, BPHistoryActivity.class));

            }
        });
        //血压 处理
        Health_HeartBldPrs.BloodPrsData bloodPrsData = (Health_HeartBldPrs.BloodPrsData) bean.getObject();
        // Only a non-empty string containing a slash is split; a null payload, an empty string or
        // a missing slash all fall through to the "0/0" default at the bottom.
        if (bloodPrsData != null && !TextUtils.isEmpty(bloodPrsData.BloodPrs) && bloodPrsData.BloodPrs.contains("/")) {
            String[] split = bloodPrsData.BloodPrs.split("/");
            // Exactly two parts are required. String.split drops trailing empty parts, so "80/"
            // gives one part and "80/120/5" gives three, and both show the default.
            if (split.length == 2) {

                // The stored order is reversed for display: a stored "80/120" shows as "120/80",
                // putting the second stored number first.
                String low = split[0];
                String high = split[1];

                //收缩压在上
                String result = high + "/" + low;

                tag.tv_card_data.setText(result);
                tag.tv_card_datetime.setText(bloodPrsData.mMsrTime);


            } else {
                //默认值
                tag.tv_card_data.setText("0/0");
                tag.tv_card_datetime.setText("");
            }

        } else {
            //默认值
            tag.tv_card_data.setText("0/0");
            tag.tv_card_datetime.setText("");
        }


    }

    /**
     * Blood oxygen card: same layout as heart rate, showing BldOxyGen with a percent unit and its
     * measurement time.
     */
    private void updateBO(CardBean bean, ViewHolder tag) {

        tag.rl_card_bg.setBackgroundResource(R.mipmap.bg_card_new_noline);
        tag.tv_card_data.setTextColor(context.getResources().getColor(R.color.home_card_bo));
        tag.img_card_type.setVisibility(View.VISIBLE);
        tag.ll_card_info.setVisibility(View.GONE);
        tag.tv_card_name.setText(R.string.strid_bld_oxygen);
        tag.iv_card_icon.setImageResource(R.mipmap.ico_card_bo_new);
        //设置图片

        tag.img_card_type.setImageResource(R.mipmap.image_bo_range);

        tag.tv_card_unit.setText("%");

        tag.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到子页面
                context.startActivity(new Intent(context, BOHistoryActivity.class));

            }
        });

        //血氧数据处理
        Health_BldoxyGen.BldOxyGenPageData bldOxyGenPageData = (Health_BldoxyGen.BldOxyGenPageData) bean.getObject();

        if (bldOxyGenPageData != null) {
            tag.tv_card_data.setText(bldOxyGenPageData.BldOxyGen);
            tag.tv_card_datetime.setText(bldOxyGenPageData.mMsrTime);

        } else {
            tag.tv_card_data.setText("0");
            tag.tv_card_datetime.setText("");
        }


    }

    /**
     * Sleep card: the only type that shows two value and unit pairs, total hours then total
     * minutes, with deep and light sleep in the info row.
     */
    private void updateSleep(CardBean bean, ViewHolder tag) {
        tag.rl_card_bg.setBackgroundResource(R.mipmap.bg_card_new);
        // 数据颜色
        tag.tv_card_data.setTextColor(context.getResources().getColor(R.color.home_card_sleep));
        tag.tv_card_data_2.setTextColor(context.getResources().getColor(R.color.home_card_sleep));
        //睡眠是没有图片的
        tag.img_card_type.setVisibility(View.GONE);
        tag.ll_card_info.setVisibility(View.VISIBLE);
        tag.tv_card_name.setText(R.string.strId_sleep);
        tag.iv_card_icon.setImageResource(R.mipmap.ico_card_sleep_new);
        //设置图片

        tag.img_card_type.setImageResource(R.mipmap.img_health_sleep);
        // 单位
        String hUnit = context.getResources().getString(R.string.strId_h);
        // Both unit strings come from resources; they are read once and reused for the unit labels
        // and inside the formatted deep and light times below.
        String mUnit = context.getResources().getString(R.string.strId_m);
        //第一个单位
        tag.tv_card_unit.setText(hUnit);
        // 第二个单位
        tag.tv_card_unit_2.setText(mUnit);
        // icon
        tag.iv_card_info_icon_1.setImageResource(R.mipmap.ico_card_sleep_info_deep);
        tag.iv_card_info_icon_2.setImageResource(R.mipmap.ico_card_sleep_info_light);

        // 显示多单位
        tag.tv_card_data_2.setVisibility(View.VISIBLE);
        tag.tv_card_unit_2.setVisibility(View.VISIBLE);

        //点击事件
        tag.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到子页面
                context.startActivity(new Intent(context, SleepHistoryActivity.class));
            }
        });

        //显示睡眠
        Health_Sleep.HealthSleepData startData = (Health_Sleep.HealthSleepData) bean.getObject();

        TJDLog.log(" 睡眠 data = " + new Gson().toJson(startData));
        // A payload with no mDate counts as no data, since the date line is built from it; it then
        // gets the same defaults as a null payload.
        if (startData != null && !TextUtils.isEmpty(startData.mDate)) {
            // 显示总睡眠时间 小时 分钟
            tag.tv_card_data.setText(startData.sumHour + "");
            tag.tv_card_data_2.setText(startData.sumMinute + "");

            //深睡时长
            int dHour = Float.valueOf(startData.deepHour).intValue();
            // Deep sleep values are parsed as floats and truncated to whole numbers, so "1.9"
            // hours becomes 1; a non-numeric string throws NumberFormatException, which the try
            // block below does not cover.
            int mHour = Float.valueOf(startData.deepMinute).intValue();

            // %02d pads each number to two digits, so 1 hour 5 minutes becomes "01", the hour
            // unit, a space, "05" and the minute unit; Locale.US keeps the digits ASCII.
            String deepSleep = String.format(Locale.US,
                    "%02d%s %02d%s", dHour, hUnit, mHour, mUnit);
            tag.tv_card_info_1.setText(deepSleep);

            //浅睡时长
            int lightHour = Float.valueOf(startData.lightHour).intValue();
            int m2Hour = Float.valueOf(startData.lightMinute).intValue();

            String lightSleep = String.format(Locale.US,
                    "%02d%s %02d%s", lightHour, hUnit, m2Hour, mUnit);
            tag.tv_card_info_2.setText(lightSleep);


            // 显示日期为记录日期的后一天
            String startDate = startData.mDate;

            try {
                // The record's mDate is read as yyyy-MM-dd, moved one day forward, then
                // reformatted by DateTimeUtils.formatDate for display.
                String s = DateTimeUtils.getTheDayAfterDate("yyyy-MM-dd", startDate, 1);

                String formatStart = DateTimeUtils.formatDate(s);
                tag.tv_card_datetime.setText(formatStart);

            } catch (Exception e) {
                // On failure the error is only printed, and the date line keeps whatever text it
                // held before this bind.
                e.printStackTrace();
            }


        } else {
            // 显示总睡眠时间 小时 分钟
            tag.tv_card_data.setText("0");
            tag.tv_card_data_2.setText("00");
            tag.tv_card_datetime.setText("");

            //深睡&浅睡时长
            String defaultSleep = String.format(Locale.US,
                    "%02d%s %02d%s", 0, hUnit, 0, mUnit);

            // Deep and light fields share one zero string, formatted the same way as real values:
            // "00", the hour unit, a space, "00", the minute unit.
            tag.tv_card_info_1.setText(defaultSleep);
            tag.tv_card_info_2.setText(defaultSleep);
        }

    }

    /**
     * Holds the card's views. NewDataCardAdapter$ViewHolder_ViewBinding fills these annotated
     * fields using the same resource ids.
     */
    public static class ViewHolder extends TjdBaseRecycleTag {
        @BindView(R.id.rl_card_bg)
        RelativeLayout rl_card_bg;
        @BindView(R.id.tv_card_name)
        TextView tv_card_name;
        @BindView(R.id.iv_card_icon)
        ImageView iv_card_icon;
        @BindView(R.id.tv_card_data)
        TextView tv_card_data;
        @BindView(R.id.tv_card_unit)
        TextView tv_card_unit;
        @BindView(R.id.tv_card_data_2)
        TextView tv_card_data_2;
        @BindView(R.id.tv_card_unit_2)
        TextView tv_card_unit_2;
        @BindView(R.id.tv_card_datetime)
        TextView tv_card_datetime;
        @BindView(R.id.img_card_type)
        ImageView img_card_type;
        @BindView(R.id.ll_card_info)
        LinearLayout ll_card_info;
        @BindView(R.id.iv_card_info_icon_1)
        ImageView iv_card_info_icon_1;
        @BindView(R.id.tv_card_info_1)
        TextView tv_card_info_1;
        @BindView(R.id.iv_card_info_icon_2)
        ImageView iv_card_info_icon_2;
        @BindView(R.id.tv_card_info_2)
        TextView tv_card_info_2;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
