/*
 * Spinner dialog with an optional message line; back can cancel it but outside taps cannot. The
 * spinner starts in onCreate, so it runs from the first show.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.evdeno.lefun.R;

public class LoadingDialog extends Dialog {


    private TextView tv_loading_message;
    private QMUILoadingView loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.new_dialog_loading);
        tv_loading_message = findViewById(R.id.tv_loading_message);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setActivated(true);
        loadingView.start();
    }


    public void show(String message) {
        // show() runs onCreate on first use, binding tv_loading_message before it is touched here.
        show();
        // A null or empty message hides the text line instead of showing a blank one.
        if (TextUtils.isEmpty(message)) {
            tv_loading_message.setVisibility(View.GONE);
        } else {
            tv_loading_message.setVisibility(View.VISIBLE);
            tv_loading_message.setText(message);
        }
    }

    public void show(int id) {
        // Resolves the resource and takes the same path as show(String).
        show(getContext().getResources().getString(id));
    }
}
