/*
 * Recycler adapter that renders each day's step record as distance, calories, step count, a goal
 * message and a progress bar with a percentage. The base adapter inflates the layout named by
 * loadItemView and wraps it through instanceTag. It then calls handDataAndView for each item. The
 * step goal is read from shared preferences on every bind, and 8000 is used when no usable goal is
 * stored.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history.step;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.view.ProgressView;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.melroRen.tjdmain.contr.Health_TodayPedo;

import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.adapter.TjdBaseRecycleAdapter;
import libs.tjd_module_base.adapter.TjdBaseRecycleTag;

public class StepItemAdapter extends TjdBaseRecycleAdapter<Health_TodayPedo.TodayStepPageData, StepItemAdapter.ViewHolder> {

    public StepItemAdapter(Context context, List<Health_TodayPedo.TodayStepPageData> items) {
        super(context, items);
    }

    @Override
    public ViewHolder instanceTag(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void handDataAndView(final ViewHolder viewHolder, final Health_TodayPedo.TodayStepPageData data, int i) {
        // An empty step string is shown as "0", which also lets the parse below succeed.
        String step = data.step;
        if (TextUtils.isEmpty(step)) {
            step = "0";
        }

        //距离
        viewHolder.tv_step_distace.setText(TextUtils.isEmpty(data.distance) ? "0" : data.distance);
        //卡路里
        viewHolder.tv_step_calorie.setText(TextUtils.isEmpty(data.energy) ? "0" : data.energy);
        //步数
        viewHolder.tv_step_step.setText(step);

        /**
         * 进度条:
         * 当前用户的步数
         */
        SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil(Applct.getInstance());

        String target_step_str = preferenceUtil.getTargetStep();
        // An empty or zero stored goal becomes 8000, so the division below never divides by zero.
        // A non-numeric stored goal throws from Integer.parseInt.
        int target_int = Integer.parseInt((TextUtils.isEmpty(target_step_str) || Integer.parseInt(target_step_str)==0) ? "8000" : target_step_str);

        // The step text must be a decimal integer string, or parseInt throws here.
        int step_int = Integer.parseInt(step);
        // Below the goal, the step count fills the format string from resources. At or above the
        // goal, a fixed finish message is shown instead.
        if(step_int < target_int) {
            String step_str_int = context.getString(R.string.current_step_pro);
            String tempStr = String.format(Locale.US, step_str_int, step_int);
            viewHolder.tv_target_precent.setText(tempStr);
        }else {
            viewHolder.tv_target_precent.setText(R.string.today_step_target_tips_finish);
        }

        // The ratio of steps to goal is clamped to [0, 1]. For example, 4000 of 8000 gives 0.5,
        // and 12000 of 8000 gives 1.5, which is clamped to 1.
        float tmfProgress = (float) step_int/((float)target_int * 1.0f);
        tmfProgress = tmfProgress <= 0 ? 0 : tmfProgress;
        tmfProgress = tmfProgress > 1 ? 1 : tmfProgress;

        viewHolder.pro_view_step.updateProgress(tmfProgress);
        // The cast truncates and %02d pads to two digits. So 0.05 shows "05%", 0.999 shows "99%",
        // and 1 shows "100%".
        String prot_str = String.format(Locale.US, "%02d%%", ((int)(tmfProgress * 100)));
        viewHolder.tv_progress_precent.setText(prot_str);
    }

    @Override
    public int loadItemView() {
        return R.layout.new_item_history_step;
    }

    /**
     * The annotated fields are filled by the binding class when the holder is created.
     */
    public static class ViewHolder extends TjdBaseRecycleTag {

        @BindView(R.id.tv_step_distace)
        TextView tv_step_distace;
        @BindView(R.id.tv_step_calorie)
        TextView tv_step_calorie;
        @BindView(R.id.tv_step_step)
        TextView tv_step_step;
        @BindView(R.id.tv_target_precent)
        TextView tv_target_precent;
        @BindView(R.id.pro_view_step)
        ProgressView pro_view_step;
        @BindView(R.id.tv_progress_precent)
        TextView tv_progress_precent;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
