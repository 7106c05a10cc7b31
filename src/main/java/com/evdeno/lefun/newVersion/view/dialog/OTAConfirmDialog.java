/*
 * Abstract modal confirm dialog built from a fixed layout; confirm runs the subclass's onConfirm
 * and then cancels, while cancel only closes. Its width is screen width less five 20dp margins.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.R;

public abstract class OTAConfirmDialog extends Dialog {
    public OTAConfirmDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_confirm_ota);
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before cancel, so the hook sees the dialog still showing.
                onConfirm();
                cancel();
            }
        });


        int margin = QMUIDisplayHelper.dp2px(getContext(), 20);
        int width = QMUIDisplayHelper.getScreenWidth(getContext());
        QMUIDisplayHelper.getScreenHeight(getContext());
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // A 1080px screen at density 3 yields 1080 - 5 * 60 = 780px.
        attributes.width = width - margin * 5;
        getWindow().setAttributes(attributes);

    }

    protected abstract void onConfirm();

}
