/*
 * Abstract input dialog: the title comes from a string resource and the field is prefilled with
 * the given content. Confirm hands the field's text to the subclass's onInputResult and then
 * cancels, while cancel closes without a result. Back presses and outside taps are both ignored.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.evdeno.lefun.R;

public abstract class InputDialog extends Dialog {

    private TextView tv_dialog_title;
    private EditText et_dialog_input;
    private String titleStr = "";
    private String inputContentStr = "";

    public InputDialog(Context context, int resTitle, String content) {
        super(context, R.style.baseDialog);
        // getContext() works here because the Dialog constructor has already stored the context.
        this.titleStr = getContext().getResources().getString(resTitle);
        this.inputContentStr = content;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_input);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(titleStr);

        et_dialog_input = findViewById(R.id.et_dialog_input);
        et_dialog_input.setText(inputContentStr);

        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });


        findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is delivered before the dialog closes and may be an empty string.
                onInputResult(et_dialog_input.getText().toString());
                cancel();
            }
        });
        int margin = QMUIDisplayHelper.dp2px(getContext(), 20);
        int width = QMUIDisplayHelper.getScreenWidth(getContext());
        QMUIDisplayHelper.getScreenHeight(getContext());
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is screen width less two 20dp margins, so 1080px at density 3 gives 960px; height
        // wraps the content.
        attributes.width = width - margin * 2;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);

    }

    protected abstract void onInputResult(String input);


}
