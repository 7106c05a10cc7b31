/*
 * Renders the pages of a health banner carousel. Every page inflates the same layout, which holds
 * a step card, a weather card and a plan card. bindData hides all three, shows only the one named
 * by BannerBean's type, and fills it. Step and weather cards take their values from the bean's
 * payload, and the weather card also takes a city name from its tag. The plan card reads today's
 * records for the connected device from the plan database. A card tap reports the banner type to
 * the subclass through onItemClick.
 */
package com.evdeno.lefun.newVersion.main.health.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.BracltWeatherSet;
import com.melroRen.tjdmain.contr.Health_TodayPedo;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public abstract class BannerAdapter extends BaseBannerAdapter<BannerBean> {
    /**
     * These fields hold the views of whichever holder was bound last and are reassigned on every
     * bindData call.
     */
    private View banner_card_step;//计步
    private View banner_card_weather;//天气
    private View banner_card_plan;//计划

    @Override
    protected void bindData(BaseViewHolder<BannerBean> holder, final BannerBean data, final int position, final int pageSize) {
        banner_card_step = holder.itemView.findViewById(R.id.banner_card_step);
        banner_card_weather = holder.itemView.findViewById(R.id.banner_card_weather);
        banner_card_plan = holder.itemView.findViewById(R.id.banner_card_plan);

        // Hiding all three cards first matters because holders are reused. Without it, a reused
        // page could show an earlier card next to the new one.
        banner_card_step.setVisibility(View.GONE);
        banner_card_weather.setVisibility(View.GONE);
        banner_card_plan.setVisibility(View.GONE);

        int bannerType = data.getBannerType();
        // A type outside 0 to 2 matches no case, so the page stays with all cards hidden.
        switch (bannerType) {
            case 0:
                banner_card_step.setVisibility(View.VISIBLE);
                banner_card_step.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value passed is the banner type, not the page position given to
                        // bindData.
                        onItemClick(0);
                    }
                });
                updateStep(data.getData(), banner_card_step);
                break;
            case 1:
                banner_card_weather.setVisibility(View.VISIBLE);
                banner_card_weather.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(1);
                    }
                });
                updateWeather(data.getData(), banner_card_weather, data.getTagData());
                break;
            case 2:
                banner_card_plan.setVisibility(View.VISIBLE);
                banner_card_plan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(2);
                    }
                });
                updatePlan(banner_card_plan);
                break;
        }
    }

    /**
     * Builds the step card from a TodayStepPageData payload and the saved step target. It shows
     * how many steps remain, or a finished message once the target is reached.
     */
    private void updateStep(Object data, View itemView) {
        //时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String timeStr = sdf.format(new Date());
        TextView tv_step_date = itemView.findViewById(R.id.tv_step_date);
        // Cutting the first five characters off yyyy-MM-dd leaves MM-dd.
        tv_step_date.setText(timeStr.substring(5));
        //数据
        Health_TodayPedo.TodayStepPageData todayData = (Health_TodayPedo.TodayStepPageData) data;
        TextView tv_step_count = itemView.findViewById(R.id.tv_step_count);
        tv_step_count.setText("0");
        // With a null payload the count stays "0", so the target check below still has a number to
        // parse.
        if (todayData != null) {
            tv_step_count.setText(todayData.step);
        }

        TextView tv_step_target = itemView.findViewById(R.id.tv_step_target);
        SharedPreferenceUtil prefereceUtil = new SharedPreferenceUtil(Applct.getInstance());
        String targetStep = prefereceUtil.getTargetStep();
        // An empty or zero saved target falls back to 8000. parseInt throws if the saved value is
        // not numeric.
        int target = Integer.parseInt(!TextUtils.isEmpty(targetStep) && !(Integer.parseInt(targetStep) == 0) ? targetStep : "8000");
        // Reads the count back from the TextView, so the step text must be a plain integer or
        // parseInt throws.
        int currentSetps = Integer.parseInt(tv_step_count.getText().toString());
        if (currentSetps < target) {
            String tips = Applct.getInstance().getResources().getString(R.string.today_step_target_tips);
            // The remaining steps fill the tips format. For example, a target of 8000 with 4500
            // steps formats 3500 into the message.
            tv_step_target.setText(String.format(Locale.US, tips, (target - currentSetps)));
        } else {
            tv_step_target.setText(R.string.today_step_target_tips_finish);
        }
    }

    /**
     * Shows today's MM-dd date, the number of plan records for the connected device dated today,
     * and the title of the first of them.
     */
    private void updatePlan(View itemView) {
        //日期
        TextView tv_plan_date = itemView.findViewById(R.id.tv_plan_date);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.US);
        String tv_plan_date_str = sdf.format(new Date());
        tv_plan_date.setText(tv_plan_date_str);

        TextView tv_plan_count = itemView.findViewById(R.id.tv_plan_count);
        TextView tv_plan_tips = itemView.findViewById(R.id.tv_plan_tips);
        String w_btMac = L4M.GetConnectedMAC();
        String noticeTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Records are looked up by the connected device's MAC and today's yyyy-MM-dd date, so only
        // today's plans are counted.
        List<RecordData> record = PlanDaoImpl.getInstance(Applct.getInstance()).getRecord(w_btMac, noticeTime);
        // A null or empty result falls to the else branch, which shows "0" and the strId_wu text.
        if (null != record && record.size() > 0) {
            tv_plan_count.setText(record.size() + "");
            tv_plan_tips.setText(record.get(0).getTitleName());
        } else {
            tv_plan_count.setText("0");
            tv_plan_tips.setText(R.string.strId_wu);
        }
    }

    /**
     * cityStr is cast to String, so any tag that is not a String throws ClassCastException. A null
     * tag is treated as empty.
     */
    private void updateWeather(Object dataObject, View itemView, Object cityStr) {

        // 时间
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.US);
        String timeStr = sdf.format(new Date());
        TextView tv_weather_date = itemView.findViewById(R.id.tv_weather_date);
        tv_weather_date.setText(timeStr);

        // 城市
        TextView tv_weather_city = itemView.findViewById(R.id.tv_weather_city);
        String city = (String) cityStr;
        if (!TextUtils.isEmpty(city)) {
            Locale locale = Locale.getDefault();
            String language = locale.toString();
            // A trailing 市 character is dropped before display or conversion.
            if (city.endsWith("市")) {
                city = city.substring(0, city.length() - 1);
            }
            TJDLog.log("本地语言环境:" + language);
            // Any default locale whose string lacks "zh" gets the city converted to uppercase
            // pinyin, with no tone marks and no separator between syllables. If the conversion
            // throws, the unconverted city name is kept.
            if (!language.contains("zh")) {
                //非中文地区
                HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
                format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                try {
                    city = PinyinHelper.toHanYuPinyinString(city, format, "", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty tag city leaves the city text unchanged here, and the weather data's own city
        // name is used further down.
        if (!TextUtils.isEmpty(city)) {
            tv_weather_city.setText(city);
        }

        //数据
        BracltWeatherSet.WeatherSetData weatherData = (BracltWeatherSet.WeatherSetData) dataObject;
        // Without weather data, only the date and possibly the city are updated, and the
        // temperature, range and type views keep their previous text.
        if (null == weatherData) {
            return;
        }
        if (TextUtils.isEmpty(city)) {
            tv_weather_city.setText(weatherData.wCityName);
        }
        TextView tv_weather_temp = itemView.findViewById(R.id.tv_weather_temp);
        tv_weather_temp.setText(weatherData.wCurrent + "℃");

        TextView tv_weather_type = itemView.findViewById(R.id.tv_weather_type);
        TextView tv_weather_range = itemView.findViewById(R.id.tv_weather_range);
        tv_weather_range.setText(weatherData.wHypothermia + " ~ " + weatherData.wMegathermal + "℃");
        // A wType outside 0 to 4 leaves the type text as it was.
        switch (weatherData.wType) {//天气类型，0，晴；1，混天；2，雨；3，雪，4，多云；
            case 0:
                tv_weather_type.setText(R.string.strId_weather_name_sky);
                break;
            case 1:
                tv_weather_type.setText(R.string.strId_weather_name_overcast);
                break;
            case 2:
                tv_weather_type.setText(R.string.strId_weather_name_rain);
                break;
            case 3:
                tv_weather_type.setText(R.string.strId_weather_name_snowing);
                break;
            case 4:
                tv_weather_type.setText(R.string.strId_weather_name_cloudy);
                break;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.new_banner_group;
    }

    /**
     * Called with the banner type of the tapped card: 0 for steps, 1 for weather, 2 for plans.
     */
    protected abstract void onItemClick(int position);
}
