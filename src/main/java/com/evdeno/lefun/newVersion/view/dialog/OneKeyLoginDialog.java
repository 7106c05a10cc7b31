/*
 * Shows a one-key login prompt with a phone number, a privacy consent toggle and a line of
 * tappable policy links. onCreate wires the buttons. Login works only after the toggle is on;
 * otherwise it shakes the consent row. Login, other-method and close each cancel the dialog and
 * then call an empty protected hook that a subclass overrides. show(number, other, otherUrl) first
 * shows the dialog so its views exist, then sets the number and builds the link text through app.
 * The dialog cannot be dismissed with back or by touching outside it.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.mine.activity.NewPrivacyActivity;
import com.evdeno.lefun.newVersion.utils.RichTextUtils;
import com.evdeno.lefun.utils.TJDAnimUtils;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * @Classname OneKeyLoginDialog
 * @Description 新的一键登录弹窗
 */
public class OneKeyLoginDialog extends Dialog {
    /**
     * Number put on screen when the view is created; the two-argument constructor turns null or
     * empty into an empty string, while the one-argument constructor leaves it null.
     */
    private String number;
    private TextView tv_dialog_number;
    private ImageView iv_select;
    /**
     * Consent state toggled by iv_select; it starts false and is not reset when the same instance
     * is shown again.
     */
    private boolean isSelect = false;
    private TextView tv_login_rule;
    View ll_privacy;

    public OneKeyLoginDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    public OneKeyLoginDialog(Context context, String number) {
        this(context);
        this.number = TextUtils.isEmpty(number) ? "" : number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_onekey_login);
        tv_dialog_number = findViewById(R.id.tv_dialog_number);
        iv_select = findViewById(R.id.iv_select);
        ll_privacy = findViewById(R.id.ll_privacy);
        tv_login_rule = findViewById(R.id.tv_login_rule);

        // Flips consent and swaps the icon between the selected and unselected image to match the
        // new value.
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelect = !isSelect;
                if (isSelect) {
                    iv_select.setImageResource(R.mipmap.ico_login_select);
                } else {
                    iv_select.setImageResource(R.mipmap.ico_login_unselect);
                }
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without consent the login is refused: the privacy row shakes and the dialog
                // stays open.
                if (!isSelect) {
                    TJDAnimUtils.playShake(ll_privacy);
                    return;
                }
                // Cancels before calling the hook, so the subclass runs with the dialog already
                // closing.
                cancel();
                onConfirm();
            }
        });
        findViewById(R.id.btn_other_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                onOtherType();
            }
        });
        tv_dialog_number.setText(number);

        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                onCancel();
            }
        });
    }

    protected void onConfirm() {
    }

    protected void onOtherType() {
    }

    protected void onCancel() {
    }

    /**
     * Calls show() first because on the first show that triggers onCreate, which finds the views
     * used below. The number passed here replaces the one given to the constructor. Returns this
     * so calls can be chained.
     */
    public OneKeyLoginDialog show(String number, String other, final String otherUrl) {
        show();
        tv_dialog_number.setText(number);
        app(other, otherUrl);
        return this;
    }

    /**
     * Builds one spannable line in this order: grey prefix, privacy policy link, grey strId_and
     * text, user agreement link, then the caller's other title. Each link is blue, 1.2 times the
     * size and wrapped in 《》. Every link opens NewPrivacyActivity with the extra User set to
     * Priva, Agree or Other; only the last also passes otherUrl as url.
     */
    private void app(String other, final String otherUrl) {
        String name = "《" + getContext().getResources().getString(R.string.PrivacyPolicy) + "》";
        String user = "《" + getContext().getResources().getString(R.string.UserAgreement) + "》";
        other = "《" + other + "》";
        SpannableStringBuilder builder = RichTextUtils
                .create()
                .setText(getContext().getResources().getString(R.string.privacy_prefix))
                .setTextColor(getContext().getResources().getColor(R.color.black_3))
                .setText(name)
                .setTextColor(getContext().getResources().getColor(R.color.blue))
                .setRelativeSize(1.2F)
                .setClick(tv_login_rule, new RichTextUtils.OnClickListener() {
                    @Override
                    public void onClick(String text) {
                        Intent i = new Intent();
                        i.putExtra("User", "Priva");
                        i.setClass(getContext(), NewPrivacyActivity.class);
                        getContext().startActivity(i);
                    }
                })
                .setText(getContext().getResources().getString(R.string.strId_and))
                .setTextColor(getContext().getResources().getColor(R.color.black_3))
                .setText(user)

                .setTextColor(getContext().getResources().getColor(R.color.blue))
                .setRelativeSize(1.2F)
                .setClick(tv_login_rule, new RichTextUtils.OnClickListener() {
                    @Override
                    public void onClick(String text) {
                        TJDLog.log("0-------" + text);
                        Intent i = new Intent();
                        i.putExtra("User", "Agree");
                        i.setClass(getContext(), NewPrivacyActivity.class);
                        getContext().startActivity(i);
                    }
                })
                .setText(other)
                .setTextColor(getContext().getResources().getColor(R.color.blue))
                .setRelativeSize(1.2F)
                .setClick(tv_login_rule, new RichTextUtils.OnClickListener() {
                    @Override
                    public void onClick(String text) {
                        TJDLog.log("0-------" + text);
                        Intent i = new Intent();
                        i.putExtra("User", "Other");
                        i.putExtra("url", otherUrl);
                        i.setClass(getContext(), NewPrivacyActivity.class);
                        getContext().startActivity(i);
                    }
                }).build();
        tv_login_rule.setText(builder);
    }

}
