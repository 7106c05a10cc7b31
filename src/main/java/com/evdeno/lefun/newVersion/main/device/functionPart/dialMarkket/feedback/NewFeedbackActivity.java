/*
 * Sends a feedback form to the server: the problem text, which is required, the contact, which may
 * be empty, and the order code last stored in PayTag. The form closes after the server accepts it
 * and stays open with the server's message after a refusal.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evdeno.lefun.R;
import com.evdeno.lefun.netMoudle.NetManager;
import com.evdeno.lefun.netMoudle.requestBean.NetReqFeedback;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket.PayTag;
import com.evdeno.lefun.newVersion.utils.AntiShake;
import com.evdeno.lefun.views.Vw_Toast;

import libs.tjd_module_net.core.ycimpl.data.TJDRespData;
import libs.tjd_module_net.core.ycimpl.response.TJDResponseListener;

/**
 * 问题反馈：描述问题和联系方式，连同正在支付的订单一起发给服务器
 */
public class NewFeedbackActivity extends NewTitleActivity {

    private EditText et_feedback_content;
    private EditText et_feedback_contact;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.feedback_title);
        et_feedback_content = findViewById(R.id.et_feedback_content);
        et_feedback_contact = findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AntiShake.check returns true for this button id, the tap is dropped and
                // nothing is sent.
                if (AntiShake.check(v.getId())) {
                    return;
                }
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so text made only of spaces counts as empty and stops the submission.
        String content = et_feedback_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Vw_Toast.makeText(R.string.feedback_empty).show();
            return;
        }
        NetReqFeedback feedback = new NetReqFeedback();
        feedback.setProblemContent(content);
        feedback.setContactInfo(et_feedback_contact.getText().toString().trim());
        // PayTag holds whatever order the pay flow set last; it stays null until some payment has
        // called setOrder.
        feedback.setDialOrderCode(PayTag.getInstance().getOrderCode());
        NetManager.getNetManager().feedback(feedback, new TJDResponseListener<TJDRespData>() {
            @Override
            public void onSuccess(TJDRespData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Vw_Toast.makeText(R.string.feedback_sent).show();
                        // Closes the form only after the server accepts it; a refusal keeps the
                        // text so it can be sent again.
                        finish();
                    }
                });
            }

            @Override
            public void onRequestError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's message is shown as it is.
                        Vw_Toast.makeText(msg).show();
                    }
                });
            }
        });
    }
}
