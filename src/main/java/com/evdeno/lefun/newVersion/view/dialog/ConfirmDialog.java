/*
 * Modal two-button confirmation dialog whose title and message come either from a constructor or
 * from a show overload, and whose button labels can be replaced through createWithBtn. Text given
 * before showing is applied in onCreate on first show, and the show overloads then overwrite the
 * text views. Both buttons cancel the dialog first; confirm then runs the onConfirm hook, and both
 * notify an optional OnCallback set by withClickCallback.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.R;

public class ConfirmDialog extends Dialog {
    private TextView tv_dialog_title;
    private String strTitle;
    private TextView tv_dialog_message;
    private String strMessage;

    /**
     * Set only by withClickCallback; both click handlers skip it while it is null.
     */
    private OnCallback onCallback;
    /**
     * Set only by createWithBtn; when null or empty the layout's own button labels remain.
     */
    private String cancelText;
    private String confirmText;


    public ConfirmDialog(Context context, int titleId, int messageId) {
        super(context, R.style.baseDialog);
        this.strTitle = context.getResources().getString(titleId);
        this.strMessage = context.getResources().getString(messageId);
    }

    public ConfirmDialog(Context context, String title, String message) {
        super(context, R.style.baseDialog);
        this.strTitle = title;
        this.strMessage = message;
    }


    /**
     * Built on the one-argument constructor, so title and message stay unset until a show overload
     * supplies them.
     */
    public static ConfirmDialog createWithBtn(Context context, int cancelText, int confirmText) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.cancelText = context.getResources().getString(cancelText);
        confirmDialog.confirmText = context.getResources().getString(confirmText);
        return confirmDialog;
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_confirm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_message = findViewById(R.id.tv_dialog_message);
        tv_dialog_title.setText(strTitle);
        tv_dialog_message.setText(strMessage);


        Button btn_dialog_cancel = findViewById(R.id.btn_dialog_cancel);
        if (!TextUtils.isEmpty(cancelText))
            btn_dialog_cancel.setText(cancelText);
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (onCallback != null)
                    onCallback.onCancel();
            }
        });

        Button btn_dialog_confirm = findViewById(R.id.btn_dialog_confirm);
        if (!TextUtils.isEmpty(confirmText))
            btn_dialog_confirm.setText(confirmText);
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on confirm: the dialog is cancelled, then the subclass hook runs, then the
                // callback.
                cancel();
                onConfirm();
                if (onCallback != null)
                    onCallback.onConfirm();
            }
        });


        int margin = QMUIDisplayHelper.dp2px(getContext(), 20);
        int width = QMUIDisplayHelper.getScreenWidth(getContext());
        QMUIDisplayHelper.getScreenHeight(getContext());
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is screen width less five 20dp margins: a 1080px screen at density 3 gives 1080 -
        // 5 * 60 = 780px.
        attributes.width = width - margin * 5;
        getWindow().setAttributes(attributes);

    }

    /**
     * show() comes first because the first show runs onCreate, which looks up the text views this
     * method writes to.
     */
    public ConfirmDialog show(String title, String message) {
        show();
        tv_dialog_title.setText(title);
        tv_dialog_message.setText(message);
        return this;
    }

    public ConfirmDialog show(String message) {
        show();
        tv_dialog_title.setText(R.string.confirm_dilaog_title);
        tv_dialog_message.setText(message);
        return this;
    }

    public ConfirmDialog show(int messageId) {
        show();
        tv_dialog_title.setText(R.string.confirm_dilaog_title);
        tv_dialog_message.setText(messageId);
        return this;
    }


    /**
     * Also shows the dialog; the callback is read only on clicks, so storing it after show still
     * covers them.
     */
    public ConfirmDialog withClickCallback(OnCallback callback) {
        show();
        this.onCallback = callback;
        return this;
    }

    /**
     * Empty hook for subclasses, run between cancel and the callback's onConfirm.
     */
    protected void onConfirm() {

    }

}
