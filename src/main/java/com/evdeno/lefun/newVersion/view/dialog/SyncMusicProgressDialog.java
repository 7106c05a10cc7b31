/*
 * Shows music sync progress as two bars, one for the current track and one overall, then switches
 * to a result panel. updatePro and updateResult each call show() first, so the views from onCreate
 * exist on the first call. The shared isEnd flag decides what the cancel button does. Back
 * dismisses the dialog; an outside touch does not.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdeno.lefun.R;

import npwidget.nopointer.progress.NpRectProgressView;

/**
 * @Classname SyncMusicProgressDialog
 * @Description 同步音乐的进度条弹窗
 */
public abstract class SyncMusicProgressDialog extends Dialog {


    public SyncMusicProgressDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    public NpRectProgressView nrpv_current_progress, nrpv_total_progress;//当前音乐进度，总进度
    private View ll_pro, ll_result;
    private TextView tv_result_title, tv_result_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.new_dialog_sync_music);
        nrpv_current_progress = findViewById(R.id.nrpv_current_progress);
        nrpv_total_progress = findViewById(R.id.nrpv_total_progress);
        ll_pro = findViewById(R.id.ll_pro);
        ll_result = findViewById(R.id.ll_result);
        tv_result_title = findViewById(R.id.tv_result_title);
        tv_result_info = findViewById(R.id.tv_result_info);

        nrpv_current_progress.setUseRoundMode(true);
        nrpv_current_progress.setBgColor(getContext().getResources().getColor(R.color.grey_200));
        nrpv_current_progress.setProgressColor(getContext().getResources().getColor(R.color.colorPrimary));

        nrpv_total_progress.setUseRoundMode(true);
        nrpv_total_progress.setBgColor(getContext().getResources().getColor(R.color.grey_200));
        nrpv_total_progress.setProgressColor(getContext().getResources().getColor(R.color.colorPrimary));

        ll_pro.setVisibility(View.VISIBLE);
        ll_result.setVisibility(View.GONE);

        // Before the end, the button asks the subclass to stop the transfer through onStopTrans
        // and leaves the dialog open; after the end it just closes the dialog.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnd) cancel();
                else onStopTrans();

            }
        });

    }

    /**
     * False while progress is reported and true once updateResult has run; read by the cancel
     * button listener set in onCreate.
     */
    private boolean isEnd = false;

    /**
     * Only sets the bar values and isEnd; it does not change which panel is visible.
     */
    public void updatePro(float currProPer, float totalProPer) {
        this.show();
        isEnd = false;
        nrpv_current_progress.setProgress(currProPer);
        nrpv_total_progress.setProgress(totalProPer);
    }

    public void updateResult(int resultTitle, String info) {
        this.show();
        isEnd = true;
        ll_pro.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);
        tv_result_title.setText(resultTitle);
        tv_result_info.setText(info);
        // Replaces the onCreate listener, so from now on the button closes the dialog whatever
        // isEnd later becomes.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    protected abstract void onStopTrans();

}
