/*
 * Abstract progress dialog with a rounded bar and two modes: the one-argument update shows the
 * firmware label with the counter hidden, and the three-argument update shows the resource label
 * plus a counter. Each update calls show() first, so the first update creates the views and later
 * ones refresh them.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdeno.lefun.R;

import npwidget.nopointer.progress.NpRectProgressView;

public abstract class OTAProgressDialog extends Dialog {
    private TextView tv_ota_type;
    private TextView tv_ota_state;
    public NpRectProgressView nrpv_current_progress;

    public OTAProgressDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back can cancel it; outside taps cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.new_dialog_ota);


        nrpv_current_progress = findViewById(R.id.nrpv_current_progress);
        nrpv_current_progress.setUseRoundMode(true);
        nrpv_current_progress.setBgColor(getContext().getResources().getColor(R.color.grey_200));
        nrpv_current_progress.setProgressColor(getContext().getResources().getColor(R.color.colorPrimary));


        tv_ota_state = findViewById(R.id.tv_ota_state);
        tv_ota_type = findViewById(R.id.tv_ota_type);


    }

    public void updateCurrentPro(float progress) {
        show();
        tv_ota_type.setText(R.string.ota_firmware);
        tv_ota_state.setVisibility(View.INVISIBLE);
        nrpv_current_progress.setProgress(progress);
    }

    public void updateCurrentPro(float progress, int current, int total) {
        show();
        tv_ota_type.setText(R.string.ota_res);
        tv_ota_state.setVisibility(View.VISIBLE);
        nrpv_current_progress.setProgress(progress);
        // current is zero-based: current 0 of total 5 shows 1/5.
        tv_ota_state.setText((current + 1) + "/" + total);
    }

    protected abstract void onCancelClick();

}
