/*
 * Modal help dialog showing a fixed layout; back presses and outside taps are ignored, and its
 * cancel icon closes it through cancel().
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evdeno.lefun.R;

public class CodeHelpDialog extends Dialog {
    public CodeHelpDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_code_help);
        // Not cancelable, so only the icon or code calling cancel or dismiss closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
