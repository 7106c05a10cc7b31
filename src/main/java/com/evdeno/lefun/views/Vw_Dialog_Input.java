package com.evdeno.lefun.views;

import android.content.Context;
import android.os.Bundle;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.view.dialog.InputDialog;

/**
 * The input dialog with a listener that receives the text on OK. The input field takes the focus
 * and carries the tag that names what is edited (e.g. "uname").
 */
public class Vw_Dialog_Input extends InputDialog {
    private final String tag;
    private OnOKClickListener okListener;

    public Vw_Dialog_Input(Context context, int titleRes, String content, String tag) {
        super(context, titleRes, content);
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.et_dialog_input).setTag(tag);
        findViewById(R.id.et_dialog_input).requestFocus();
    }

    @Override
    protected void onInputResult(String input) {
        if (okListener != null) {
            okListener.click(input);
        }
    }

    public void setOnOKClickListener(OnOKClickListener listener) {
        okListener = listener;
    }

    public interface OnOKClickListener {
        void click(String text);
    }
}
