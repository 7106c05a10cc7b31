/*
 * Lets the user pick a daily step target from 4000 to 60000 in steps of 1000 and sends it to the
 * connected device. step_num starts from the stored preference, or "8000" if none is stored, and
 * follows every picker change. Confirming sends it with L4Command.TargetStepSet and registers a
 * result listener on L4M. The preference is saved and the screen closed only when a reply starting
 * with "5A0625" arrives, and at that point the listener is removed.
 */
package com.evdeno.lefun.newVersion.main.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.ErrShow;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.utils.AntiShake;
import com.melroRen.tjdmain.L4M;
import com.melroRen.tjdmain.contr.L4Command;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 目标页面
 */

public class NewTargetActivity extends NewTitleActivity implements NumberPickerView.OnValueChangeListener{

    /**
     * Kept as a string that matches a picker entry. It is parsed to an int only when sent.
     */
    private String step_num;
    private String[] sportsTargetData;
    @BindView(R.id.sports_target_picker)
    NumberPickerView sports_target_picker;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_target;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_sport_target);
        // When nothing is stored, the default "8000" is both used and written back.
        if (!TextUtils.isEmpty(sharedPreferenceUtil.getTargetStep())) {
            step_num = sharedPreferenceUtil.getTargetStep();
        } else {
            step_num = "8000";
            sharedPreferenceUtil.setTargetStep("8000");
        }
        // There are 57 entries, and index i-4 holds i*1000, so index 0 is "4000" and index 56 is
        // "60000".
        sportsTargetData = new String[57];
        for (int i = 4; i < 4 + 57; i++) {// 4到60    i*1000       0到56  +4000
            String string = i * 1000 + "";
            sportsTargetData[i - 4] = string;
        }
        sports_target_picker.setDisplayedValues(sportsTargetData);
        sports_target_picker.setMinValue(0);
        // Without wrapping, scrolling stops at 4000 and at 60000.
        sports_target_picker.setWrapSelectorWheel(false);// 设置true ，可无限循环
        sports_target_picker.setMaxValue(sportsTargetData.length-1);
        // A stored "8000" matches index 4.
        sports_target_picker.setValue(getIndex(step_num));
        sports_target_picker.setOnValueChangedListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A true result from AntiShake.check drops this click before anything is sent.
               if (AntiShake.check(view)){
                   return;
               }
                showLoading();
                // Only the return value "OK" leads to waiting for a device reply. Any other string
                // hides the loading indicator and goes to ErrShow.BTStMsg.
                String str = L4Command.TargetStepSet(Integer.parseInt(step_num));
                TJDLog.log("ret:" + str);
                if (str.equals("OK")) {
                    L4M.SetResultListener(new L4M.BTResultListenr() {
                        @Override
                        public void On_Result(String typeInfo, String strData, Object dataObj) {
                            TJDLog.log("TypeInfo = " + typeInfo + ",StrData = " + strData + ",DataObj = " + dataObj);
                            // An "ERROR" result only hides the loading indicator on the UI thread.
                            // It leaves the listener registered and the target unsaved.
                            if (typeInfo.equals("ERROR")) {
                                runOnUiThread(() -> dismissLoading());
                            }
                            if (!TextUtils.isEmpty(strData)) {
                                // A reply with this prefix counts as confirmation. The target is
                                // saved, and the listener is cleared so that later replies do not
                                // repeat the save and finish.
                                if (strData.startsWith("5A0625")) {
                                    sharedPreferenceUtil.setTargetStep(step_num);
                                    L4M.SetResultListener(null);
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoading();
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    dismissLoading();
                    ErrShow.BTStMsg(getActivity(), str);
                }
            }
        });
    }

    /**
     * Returns the index of the exact matching entry, or 7 when nothing matches.
     */
    public int getIndex(String step_num) {
        for (int i = 0; i < sportsTargetData.length; i++) {
            if (step_num.equals(sportsTargetData[i])) {
                return i;
            }
        }
        // Index 7 is "11000". A stored "8500" therefore shows 11000 on the picker, but step_num
        // stays "8500" until the picker is moved.
        return 7;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // newVal is a picker index from 0 to 56, mapped back to its step string.
        step_num = sportsTargetData[newVal];
    }
}
