/*
 * Modal dialog shown while the phone is being located through the FindPlay singleton. startShow
 * displays it and starts the find with this dialog, unless a call is ringing, in which case it
 * closes again; the stop button stops the find and dismisses.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.utils.FindPlay;

import libs.tjd_module_base.log.core.TJDLog;

public class FindPhoneDialog extends Dialog {
    public FindPhoneDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_find_phone);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_stop_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop_find();
            }
        });
    }

    private void stop_find() {
        FindPlay.getInstance().stopFind();
        dismiss();
    }

    public void startShow() {
        show();
        int callState = FindPlay.getInstance().getmTM().getCallState();
        // Only a ringing call blocks the find; idle or off-hook states still start it.
        boolean isInCalling = callState == TelephonyManager.CALL_STATE_RINGING;
        TJDLog.log("updateDialog isInCalling=" + isInCalling);
        if (!isInCalling) {
            // This dialog is handed to FindPlay along with the start.
            FindPlay.getInstance().startFind(this);
        } else {
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
