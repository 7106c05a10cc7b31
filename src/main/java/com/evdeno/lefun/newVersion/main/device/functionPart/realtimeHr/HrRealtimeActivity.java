/*
 * Lets the user view and edit a watch's timed heart-rate measurement setting: an on/off switch, a
 * start time, an end time and a measurement interval. On open it sends a read command. If the
 * command is accepted, it registers btResultListenr, and that listener's reply fills realtimeHr
 * and the views. Each later edit changes one field of that same realtimeHr object, updates its
 * text view and calls setData, which sends the whole object back to the device; the reply again
 * arrives through btResultListenr. A loading indicator is shown before each command and hidden by
 * a reply, an error or a rejected command.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.realtimeHr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.github.iielse.switchbutton.SwitchView;
import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.ErrShow;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.view.picker.PickerBuilderUtils;
import com.evdeno.lefun.newVersion.view.picker.PickerDataUtils;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.contr.RealtimeHr;

import java.util.List;
import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 实时测量心率设置
 */
public class HrRealtimeActivity extends NewTitleActivity {
    @BindView(R.id.sv_realtime_hr)
    SwitchView sv_realtime_hr;
    @BindView(R.id.tv_realtime_hr_start)
    TextView tv_realtime_hr_start;
    @BindView(R.id.tv_realtime_hr_end)
    TextView tv_realtime_hr_end;
    @BindView(R.id.tv_realtime_space)
    TextView tv_realtime_space;
    /**
     * Holds the settings read from the device. It is assigned only when a GetRealtiemeHr reply
     * arrives, and every edit changes this one instance before setData writes it back.
     */
    private RealtimeHr realtimeHr;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_hr_realtime;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.hr_realtime_measure);
        // The command returns a status string at once. Only "OK" means the read was sent; the
        // settings themselves arrive later through the result listener.
        showLoading();
        String st = L4Command.Brlt_RealtimeHrGet();
        if (st.equals("OK")) {
            L4M.SetResultListener(btResultListenr);
        } else {
            // Any other status leaves nothing to edit, so the error text is shown and the screen
            // closes.
            dismissLoading();
            ErrShow.BTStMsg(this, st);
            finish();
        }

    }

    @OnClick({R.id.sv_realtime_hr, R.id.rl_realtime_start, R.id.rl_realtime_end, R.id.rl_realtime_space})
    void click(View view) {
        switch (view.getId()) {
            case R.id.sv_realtime_hr:
                // The switch has already toggled when the click arrives, so its current state is
                // copied into the settings and the whole record is sent.
                realtimeHr.isEnable = sv_realtime_hr.isOpened();
                setData();
                break;
            case R.id.rl_realtime_start:
                pickerStartTime();
                break;
            case R.id.rl_realtime_end:
                pickerEndTime();
                break;
            case R.id.rl_realtime_space:
                pickerSpace();
                break;

        }
    }

    private void pickerSpace() {
        List<String> list = PickerDataUtils.getRealtimeHrSpaceShowItems();
        // Finds where the current interval sits among the displayed strings so the picker opens on
        // it.
        int index = PickerDataUtils.getIndex(list, realtimeHr.space);
        PickerBuilderUtils.showPicker(getActivity(), getString(R.string.measure_space),
                index, list, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The chosen item's text is parsed back into the interval; for example an item
                // "10" stores 10 and the view shows "10".
                int space = Integer.valueOf(list.get(options1));
                realtimeHr.space = space;
                tv_realtime_space.setText(String.format(Locale.US, "%d", realtimeHr.space));
                setData();
            }
        });
    }

    /**
     * Sends the full realtimeHr record in one command, so every field must already hold the value
     * to keep. On a rejected status the loading indicator is hidden and the error shown, but the
     * screen stays open and the views keep the edited values.
     */
    private void setData() {
        showLoading();
        String st = L4Command.Brlt_RealtimeHrSet(realtimeHr);
        if (st.equals("OK")) {
            L4M.SetResultListener(btResultListenr);
        } else {
            dismissLoading();
            ErrShow.BTStMsg(this, st);
        }
    }


    private void pickerStartTime() {
        // The picker's first two options are used directly as hour and minute; for example options
        // 7 and 5 show as 07:05.
        PickerBuilderUtils.getOptionTimePickerView(this, (options1, options2, options3, v) -> {
            realtimeHr.startHour = options1;
            realtimeHr.startMinute = options2;
            tv_realtime_hr_start.setText(String.format(Locale.US, "%02d:%02d", realtimeHr.startHour, realtimeHr.startMinute));
            setData();
        }, getString(R.string.start_time), realtimeHr.startHour, realtimeHr.startMinute).show();

    }

    private void pickerEndTime() {
        // Mirrors pickerStartTime for the end hour and minute.
        PickerBuilderUtils.getOptionTimePickerView(this, (options1, options2, options3, v) -> {
            realtimeHr.endHour = options1;
            realtimeHr.endMinute = options2;
            tv_realtime_hr_end.setText(String.format(Locale.US, "%02d:%02d", realtimeHr.endHour, realtimeHr.endMinute));
            setData();
        }, getString(R.string.end_time), realtimeHr.endHour, realtimeHr.endMinute).show();
    }

    /**
     * Receives results from the device layer. View work is posted with runOnUiThread so it runs on
     * the UI thread whatever thread delivers the result.
     */
    L4M.BTResultListenr btResultListenr = new L4M.BTResultListenr() {
        @Override
        public void On_Result(String type, String state, Object data) {
            TJDLog.log("type="+type+",state="+state+",data="+data);
            // Any error hides the loading indicator. A timeout stops here, while other errors go
            // on to the block below, where the type "ERROR" matches neither branch.
            if (type.equals("ERROR")){
                runOnUiThread(() -> dismissLoading());
                if (state.equals("TIMEOUT"))return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A read reply replaces realtimeHr with the device's object and refreshes
                    // every view from it, showing times as two-digit hour and minute.
                    if (type.equals("GetRealtiemeHr") && state.equals("Data")) {
                        dismissLoading();
                        realtimeHr = (RealtimeHr) data;
                        sv_realtime_hr.setOpened(realtimeHr.isEnable);
                        tv_realtime_hr_start.setText(String.format(Locale.US, "%02d:%02d", realtimeHr.startHour, realtimeHr.startMinute));
                        tv_realtime_hr_end.setText(String.format(Locale.US, "%02d:%02d", realtimeHr.endHour, realtimeHr.endMinute));
                        tv_realtime_space.setText(String.format(Locale.US, "%d", realtimeHr.space));
                    } else if (state.equals("OK") && type.equals("SetRealtiemeHr")) {
                        // A successful write hides the loading indicator through postDelayed
                        // rather than directly.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                            }
                        });
                    }

                }
            });
        }
    };
}
