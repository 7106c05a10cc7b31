/*
 * Screen that lists the stored plans in a swipe list with a delete action and shows how many fall
 * on today. On start it asks for calendar read and write permissions; it loads the list only if
 * they are granted and closes otherwise. Tapping a row opens NewAddPlanActivity with that record
 * as the "data" extra, and the add button opens it empty. The list reloads on UPDATE_PLAN events,
 * which both the edit screen and this screen's delete path send. dataList is shared with the
 * adapter and is changed in place, then the adapter is notified.
 */
package com.evdeno.lefun.newVersion.main.health.activity.plan;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.health.activity.plan.adapter.PlanAdapter;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;
import com.evdeno.lefun.observers.ObjObserver;
import com.evdeno.lefun.observers.ObjType;
import com.melroRen.tjdmain.db.database.PlanDaoImpl;
import com.melroRen.tjdmain.db.enity.RecordData;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;
import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

/**
 * 描述:日程列表
 */
public class NewPlanListActivity extends NewTitleActivity {

    @BindView(R.id.rv_plans_recyclerView)
    SwipeRecyclerView rv_plans_recyclerView;
    @BindView(R.id.tv_today_plan_count)
    TextView tv_today_plan_count;
    /**
     * The same instance is handed to PlanAdapter, so it is cleared and refilled, never replaced.
     */
    private List<RecordData> dataList = new ArrayList<>();
    private PlanDaoImpl planDao;
    private PlanAdapter planAdapter;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_plans;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        titleBar.setTitle(R.string.today_schedule);
        planDao = PlanDaoImpl.getInstance(this);
        rv_plans_recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        rv_plans_recyclerView.setOnItemMenuClickListener(swipeMenuItemClickListener);
        rv_plans_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        planAdapter = new PlanAdapter(this, dataList) {
            @Override
            protected void onItemClick(RecordData data, int position) {
                Intent intent = new Intent(getActivity(), NewAddPlanActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        };
        rv_plans_recyclerView.setAdapter(planAdapter);
        // The list is first loaded only after permission is granted; refusing it closes the
        // screen.
        TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
        permissionInfo.setMessage(getString(R.string.calendar_permission_for_plan));
        permissionInfo.setPermissionGroup(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        basePermissionService.setTjdPermissionInfo(permissionInfo);
        ActivityPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
            @Override
            public void onGetPermissionResult(boolean isAgree) {
                if (isAgree) {
                    //更新日程
                    updateEventShow();
                } else {
                    finish();
                }
            }

            @Override
            public void onDisagree() {
                finish();
            }
        });
    }

    @OnClick({R.id.btn_add_plan})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_add_plan:
                // No extra is passed, so the edit screen opens in add mode.
                startActivity(NewAddPlanActivity.class);
                break;
        }
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int i) {
            rightMenu.addMenuItem(new SwipeMenuItem(NewPlanListActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.cl_red))
                    .setText(R.string.delete_text)
                    .setTextColor(getResources().getColor(R.color.white))
                    .setWidth(QMUIDisplayHelper.dp2px(getActivity(), 70))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener swipeMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge, final int position) {
            rv_plans_recyclerView.smoothCloseMenu();
            delete(position);
        }
    };

    @Override
    public void onObserver(ObjType objType, Object Obj) {
        super.onObserver(objType, Obj);
        if (objType == ObjType.UPDATE_PLAN) {
            TJDLog.log("观察者里面 需要更新日历");
            updateEventShow();
        }
    }

    /**
     * Nothing is deleted unless the user confirms; the position is the one captured when the menu
     * was tapped.
     */
    private void delete(final int position) {
        new ConfirmDialog(this) {
            @Override
            protected void onConfirm() {
                deleteData(position);
            }
        }.show(R.string.strId_today_task_plan);
    }

    /**
     * The calendar event is removed first, then the database row by id, then the in-memory entry,
     * after which observers are notified and the screen reloads. Any exception, such as an
     * out-of-range position, is printed and the remaining steps are skipped.
     */
    private void deleteData(int position) {
        try {
            RecordData data = dataList.get(position);
            deleteEvent(data);
            planDao.deletePlan(data.getId() + "");
            dataList.remove(position);
            ObjObserver.getInstance().notifyObj(ObjType.UPDATE_PLAN);
            updateEventShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one calendar event per stored plan; a ParseException on one record is printed and the
     * loop goes on with the rest.
     */
    private void updatePlanToCalender() {
        List<RecordData> list = planDao.getRecord(tempAddr);
        if (list != null && list.size() > 0) {
            for (RecordData recordData : list) {
                try {
                    CalendarReminderUtils.addCalendarEvent(this, recordData);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs the record as JSON before asking the calendar utilities to delete its event.
     */
    private void deleteEvent(RecordData recordData) {
        final String json = new Gson().toJson(recordData);
        TJDLog.log("在日历里面删除一个事件" + json);
        CalendarReminderUtils.deleteCalendarEvent(this, recordData);
    }

    /**
     * Reloads every plan into dataList, then runs a second query for today's plans using the date
     * formatted as yyyy-MM-dd. Locale.US keeps the digits ASCII on any device locale. If that
     * query returns 3 records the counter shows "3"; a null or empty result shows "0".
     */
    private void updateEventShow() {
        dataList.clear();
        List<RecordData> list = planDao.getRecord(tempAddr);
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        String json = new Gson().toJson(dataList);
        TJDLog.log("所有日程:" + json);
        if (dataList != null) {
            TJDLog.log("日程个数:" + dataList.size());
        }
        planAdapter.notifyDataSetChanged();
        //统计当天数据
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = simpleDateFormat.format(new Date());
        List todayList = planDao.getRecord(tempAddr, date);
        if (todayList != null && todayList.size() > 0) {
            tv_today_plan_count.setText(todayList.size() + "");
        } else {
            tv_today_plan_count.setText("0");
        }
    }
}
