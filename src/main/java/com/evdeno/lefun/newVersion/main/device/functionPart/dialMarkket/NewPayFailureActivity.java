/*
 * Payment-failure result screen. It titles itself with the pay-result string, and its single
 * button opens NewFeedbackActivity and then closes this screen. btn_complete is assigned by
 * NewPayFailureActivity_ViewBinding.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.feedback.NewFeedbackActivity;
import com.evdeno.lefun.newVersion.utils.AntiShake;

public class NewPayFailureActivity extends NewTitleActivity {

    @BindView(R.id.btn_complete)
    Button btn_complete;

    @Override
    protected int loadLayoutId() {
        // The base class inflates this layout id.
        return R.layout.new_activity_pay_failure;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.pay_result);
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored when AntiShake.check reports this view id.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                startActivity(NewFeedbackActivity.class);
                // Finishing after starting feedback means pressing back from feedback does not
                // return to this screen.
                finish();
            }
        });
    }

}
