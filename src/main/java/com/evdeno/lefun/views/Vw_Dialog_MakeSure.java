/*
 * Wraps the confirm dialog with two optional callbacks. The title string is looked up from its
 * resource id, and the base dialog's confirm hook forwards to the OK listener. onCreate gives the
 * cancel button a handler that cancels the dialog and then notifies.
 */
package com.evdeno.lefun.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.view.dialog.ConfirmDialog;

/**
 * The confirm dialog with listeners: OK closes it and calls the OK listener, cancel closes it and
 * calls the cancel listener.
 */
public class Vw_Dialog_MakeSure extends ConfirmDialog {
    private OnOKClickListener okListener;
    private OnCancelClickListener cancelListener;

    public Vw_Dialog_MakeSure(Context context, int titleRes, String message) {
        super(context, context.getResources().getString(titleRes), message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it replaces any handler the base dialog put on this button.
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel runs before the listener, so the dialog is already closing. Dialog.cancel
                // also fires any OnCancelListener set on the dialog.
                cancel();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    @Override
    protected void onConfirm() {
        if (okListener != null) {
            okListener.click();
        }
    }

    /**
     * The listeners are read only at click time, so they may be set before or after show.
     */
    public void setOnOKClickListener(OnOKClickListener listener) {
        okListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        cancelListener = listener;
    }

    public interface OnOKClickListener {
        void click();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }
}
