/*
 * Screen for picking how long the band's screen stays lit, from five fixed choices of 5 to 60
 * seconds. initView builds the choice strings, then sets up the picker at the stored value. The
 * title bar's confirm text saves the choice locally, sends it to the band, and closes the screen.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.ErrShow;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.melroRen.tjdmain.AppIC;
import com.melroRen.tjdmain.contr.L4Command;

import java.util.Arrays;

public class LightDurationActivity extends NewTitleActivity {
    @BindView(R.id.second_picker)
    NumberPickerView second_picker;

    private String[] seconds;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_light_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.Bracelet_on_time);
        titleBar.setRightText(R.string.strId_ensure);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens before finish, so an error message from saveData is shown while
                // the screen is closing.
                saveData();
                finish();
            }
        });
        initData();
        initPickerView();
    }

    private void initData() {
        // Choices are zero-padded two-digit strings; the same format is used to find the stored
        // value among them, e.g. 5 becomes "05".
        seconds = new String[5];
        seconds[0] = String.format("%02d", 5);
        seconds[1] = String.format("%02d", 10);
        seconds[2] = String.format("%02d", 15);
        seconds[3] = String.format("%02d", 30);
        seconds[4] = String.format("%02d", 60);
    }

    private void initPickerView() {
        second_picker.setDisplayedValues(seconds);
        second_picker.setMinValue(0);
        second_picker.setMaxValue(seconds.length - 1);
        // Starts at the time chosen last (the first choice when none was).
        second_picker.setValue(Math.max(0, Arrays.asList(seconds).indexOf(String.format("%02d", AppIC.SData().getIntDataDefault_1(KEY)))));
    }

    private static final String KEY = "light_duration";

    private void saveData() {
        // The picker value is an index into seconds, e.g. index 4 gives "60", which parses to 60.
        int second = Integer.parseInt(seconds[second_picker.getValue()]);
        // The value is stored before the band is told, so it stays saved even when the send fails.
        AppIC.SData().setIntData(KEY, second);
        String ret = L4Command.Brlt_LightTimeSet(second);
        // Any reply other than "OK" is passed to ErrShow as the error text.
        if (!ret.equals("OK")) {
            ErrShow.BTStMsg(this, ret);
        }
    }
}
