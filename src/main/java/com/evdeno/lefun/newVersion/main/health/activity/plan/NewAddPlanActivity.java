/*
 * Screen for creating a new schedule entry or editing an existing one, chosen by whether the
 * launching intent carries a "data" record. The record's fields, or defaults, fill the form. The
 * user then sets the reminder time with a date picker, the repeat option with an options picker
 * and the level with three rows. On confirm, verifyPlan checks the input and fills the title,
 * remark and create time. savePlan then copies these into the record, saves or updates it through
 * PlanDaoImpl, mirrors it into the device calendar, starts PlanService in the foreground,
 * broadcasts UPDATE_PLAN to observers and closes the screen.
 */
package com.evdeno.lefun.newVersion.main.health.activity.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.evdeno.lefun.R;
import com.evdeno.lefun.datepicker.CustomDatePicker;
import com.evdeno.lefun.datepicker.DateFormatUtils;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.utils.AndroidBug5497Workaround;
import com.evdeno.lefun.newVersion.view.picker.PickerBuilderUtils;
import com.evdeno.lefun.newVersion.view.picker.PickerDataUtils;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.evdeno.lefun.service.PlanService;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.melroRen.tjdmain.utils.L4DateUtils;

import java.text.ParseException;
import java.util.List;

import libs.tjd_module_base.activity.TjdCheckPermissionActivity;
import libs.tjd_module_base.log.core.TJDLog;

/**
 * 描述:新增日程
 */
public class NewAddPlanActivity extends NewTitleActivity {
    @BindView(R.id.tv_plan_name)
    TextView tv_plan_name;
    @BindView(R.id.tv_plan_remind_time)
    TextView tv_plan_remind_time;
    @BindView(R.id.tv_plan_remind_repeat)
    TextView tv_plan_remind_repeat;
    @BindView(R.id.tv_plan_remark)
    TextView tv_plan_remark;
    /**
     * Ordered level 1, 2, 3 so that planLevel (0..2) indexes straight into this array and into
     * levelTvs.
     */
    @BindViews({R.id.bar_color_1, R.id.bar_color_2, R.id.bar_color_3})
    ImageView colorBars[];
    @BindViews({R.id.tv_plan_level_1, R.id.tv_plan_level_2, R.id.tv_plan_level_3})
    TextView levelTvs[];
    private PlanDaoImpl planDao;
    /**
     * Chooses between SavePlan and upDatePlan and between adding and updating the calendar event.
     */
    private boolean isAddPlan = true;
    private CustomDatePicker mTimerPicker;
    /**
     * The record from the intent in edit mode, or a fresh one in add mode; savePlan overwrites its
     * fields before handing it to the calendar utilities.
     */
    private RecordData recordData;
    /**
     * Set to the current time by verifyPlan on every confirm, so an edited plan is saved with a
     * new create time.
     */
    private String createDateTime;
    private String notifyDateTime;
    /**
     * Index into PickerDataUtils.getPlanRemindRepeat(), stored as a decimal string in planEm; new
     * plans start at index 2.
     */
    private int remindFrequency = 2; //提醒频率
    private String planTitle;
    private String planRemark;
    /**
     * 0..2, stored as a decimal string in planFlag; a value outside that range makes updateColor
     * throw ArrayIndexOutOfBoundsException.
     */
    private int planLevel = 0;
    /**
     * Snapshot of title, body, create and notice time taken before savePlan overwrites recordData;
     * it is passed with the edited record to updateCalendarEvent.
     */
    private RecordData oldRecordData = null;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_add_schedule;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        titleBar.setRightText(R.string.strId_ensure);
        // verifyPlan must run first because it fills planTitle, planRemark and createDateTime,
        // which savePlan reads; nothing is saved if it returns false.
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TjdCheckPermissionActivity.hideSoftKeyboard(getActivity());
                if (verifyPlan()) {
                    savePlan();
                }
            }
        });
        planDao = PlanDaoImpl.getInstance(this);
        oldRecordData = new RecordData();
        //检测是新增 or 更新
        recordData = (RecordData) getIntent().getSerializableExtra("data");
        if (recordData == null) {
            isAddPlan = true;
            recordData = new RecordData();
        } else {
            isAddPlan = false;
            // Copied field by field because recordData itself is about to be overwritten by
            // savePlan.
            oldRecordData.setTitleName(recordData.getTitleName());
            oldRecordData.setTextBody(recordData.getTextBody());
            oldRecordData.setCreateTime(recordData.getCreateTime());
            oldRecordData.setNoticeTime(recordData.getNoticeTime());
        }
        if (isAddPlan) {
            titleBar.setTitle(R.string.add_schedule);
        } else {
            titleBar.setTitle(R.string.update_schedule);
        }
        // initPlanInfo must run before updateColor because in edit mode it loads planLevel from
        // the record.
        initPlanInfo();
        initTimerPicker();
        updateColor();
    }

    /**
     * In add mode the reminder defaults to now and repeat to index 2. In edit mode an empty planEm
     * gives index 0, and an empty planFlag leaves level 0. A non-numeric planEm or planFlag makes
     * parseInt throw NumberFormatException, and an index past the repeat list's end makes get
     * throw. For example, planEm "1" selects and shows the second repeat label.
     */
    private void initPlanInfo() {
        if (isAddPlan) {
            notifyDateTime = L4DateUtils.getDateTime();
            tv_plan_remind_time.setText(notifyDateTime);
            remindFrequency = 2;
        } else {
            notifyDateTime = recordData.getNoticeTime();
            tv_plan_remind_time.setText(notifyDateTime);
            planTitle = recordData.getTitleName();
            tv_plan_name.setText(planTitle);
            if (TextUtils.isEmpty(recordData.getPlanEm())) {
                remindFrequency = 0;
            } else {
                remindFrequency = Integer.parseInt(recordData.getPlanEm());
            }
            planRemark = recordData.getTextBody();
            if (!TextUtils.isEmpty(recordData.getPlanFlag())) {
                planLevel = Integer.parseInt(recordData.getPlanFlag());
            }
            tv_plan_remark.setText(planRemark);
        }
        tv_plan_remind_repeat.setText((CharSequence) PickerDataUtils.getPlanRemindRepeat().get(remindFrequency));
    }

    /**
     * Level rows set planLevel to 0, 1 or 2 and redraw. The time row opens the date picker seeded
     * with the displayed time. The repeat row opens an options picker preselected at
     * remindFrequency and stores the chosen index and its label.
     */
    @OnClick({R.id.rl_plan_remind_time, R.id.rl_plan_remind_repeat, R.id.ll_level_1, R.id.ll_level_2, R.id.ll_level_3})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ll_level_1:
                planLevel = 0;
                updateColor();
                break;
            case R.id.ll_level_2:
                planLevel = 1;
                updateColor();
                break;
            case R.id.ll_level_3:
                planLevel = 2;
                updateColor();
                break;
            case R.id.rl_plan_remind_time:
                // 弹出时间选择器
                TJDLog.log("按下 选择 时间:");
                mTimerPicker.show(tv_plan_remind_time.getText().toString());
                break;
            case R.id.rl_plan_remind_repeat:
                List list = PickerDataUtils.getPlanRemindRepeat();
                PickerBuilderUtils.showPicker(this, "", remindFrequency, list, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        remindFrequency = options1;
                        tv_plan_remind_repeat.setText((CharSequence) list.get(options1));
                    }
                });
                break;
        }
    }

    /**
     * Choices run from now up to 23:59 on the last day of the current year: if getYear returns Y,
     * the end string is "Y-12-31 23:59". Minutes are shown, scrolling loops and outside taps or
     * back close the picker.
     */
    private void initTimerPicker() {
        String beginTime = L4DateUtils.getDateTime();
        String endTime = (L4DateUtils.getYear() + "") + "-12-31 23:59";
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // savePlan reads this field rather than the TextView, so both must be kept in step
                // here.
                notifyDateTime = DateFormatUtils.long2Str(timestamp, true);
                tv_plan_remind_time.setText(notifyDateTime);
            }
        }, beginTime, endTime);
        mTimerPicker.setCancelable(true);// 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCanShowPreciseTime(true); // 显示时和分
        mTimerPicker.setScrollLoop(true); // 允许循环滚动
        mTimerPicker.setCanShowAnim(true);// 允许动画
    }

    /**
     * Fills recordData first so the calendar step sees the new values. It then writes to the
     * database: a new row in add mode, or the row matching the record's id in edit mode.
     */
    private void savePlan() {
        recordData.setTempAddr(tempAddr);
        recordData.setTitleName(planTitle);
        recordData.setTextBody(planRemark);
        recordData.setCreateTime(createDateTime);
        recordData.setNoticeTime(notifyDateTime);
        // Stored as strings; initPlanInfo parses them back with Integer.parseInt.
        recordData.setPlanEm("" + remindFrequency);
        recordData.setPlanFlag("" + planLevel);
        if (isAddPlan) {
            planDao.SavePlan(tempAddr, planTitle, planRemark, createDateTime, notifyDateTime, "" + remindFrequency, "" + planLevel);
        } else {
            planDao.upDatePlan(planTitle, planRemark, createDateTime, notifyDateTime, recordData.getId().toString(), "" + remindFrequency, "" + planLevel);
        }
        //添加日程共享中
        addOrUpdateCalender();
        // The reminder service checks the plans every minute from now on.
        ContextCompat.startForegroundService(this, new Intent(this, PlanService.class));
        // Observers that react to UPDATE_PLAN, such as the plan list, reload from the database.
        ObjObserver.getInstance().notifyObj(ObjType.UPDATE_PLAN);
        finish();
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false. The title must
     * be non-empty and at most 10 characters, so an 11-character title is rejected. The remark may
     * have at most 200 characters, and the reminder time must not be the empty string. The last
     * check is exact string equality, so it rejects only a reminder string identical to the
     * current time string; an earlier time still passes.
     */
    boolean verifyPlan() {
        createDateTime = L4DateUtils.getDateTime();
        planTitle = tv_plan_name.getText().toString();
        if (TextUtils.isEmpty(planTitle)) {
            Toast.makeText(this, getResources().getString(R.string.strId_no_title), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (planTitle.length() > 10) {
            Toast.makeText(this, getResources().getString(R.string.strId_long_title), Toast.LENGTH_SHORT).show();
            return false;
        }
        planRemark = tv_plan_remark.getText().toString();
        if (planRemark.length() > 200) {
            Toast.makeText(this, getResources().getString(R.string.strId_long_body), Toast.LENGTH_SHORT).show();
            return false;
        }
        if ("".equals(notifyDateTime)) {
            Toast.makeText(this, getResources().getString(R.string.strId_time_err), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (createDateTime.compareTo(notifyDateTime) == 0) {
            Toast.makeText(this, getResources().getString(R.string.strId_no_current_time), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Resets all three bars and labels, then highlights only the one at planLevel; for example,
     * planFlag "1" borders the second bar and blackens the second label.
     */
    private void updateColor() {
        for (ImageView iv : colorBars) {
            iv.setBackgroundResource(R.drawable.new_bg_null);
        }
        for (TextView tv : levelTvs) {
            tv.setTextColor(getResources().getColor(R.color.text_gray));
        }
        colorBars[planLevel].setBackgroundResource(R.drawable.new_bg_border_300);
        levelTvs[planLevel].setTextColor(getResources().getColor(R.color.black_color));
    }

    /**
     * A ParseException is printed and ignored, so the database save and the later steps in
     * savePlan still go ahead.
     */
    private void addOrUpdateCalender() {
        if (isAddPlan) {
            TJDLog.log("添加日程");
            try {
                CalendarReminderUtils.addCalendarEvent(this, recordData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            TJDLog.log("更新日程");
            try {
                CalendarReminderUtils.updateCalendarEvent(this, oldRecordData, recordData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
