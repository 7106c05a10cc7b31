/*
 * Builds the About screen: it shows the version as "V<name>(<code>)" and handles three clickable
 * views. The update button only shows a message, while the agreement and privacy texts open
 * NewPrivacyActivity. The "User" extra tells that screen which document to load.
 */
package com.evdeno.lefun.newVersion.main.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;
import com.evdeno.lefun.utils.VersionUtil;
import com.evdeno.lefun.views.Vw_Toast;

import java.util.Locale;

/**
 * <p>description：关于<p>
 */

public class NewAboutActivity extends NewTitleActivity implements View.OnClickListener {



    private TextView text_version;
    public Activity mActivity;
    private int verCode;
    private TextView tv_agreement;
    private TextView tv_protection;
    private String locale;
    private String loadUrl;
    private Button btn_update;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_about;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        titleBar.setTitle(R.string.strId_regard);

        mActivity = this;
        btn_update = findViewById(R.id.btn_update);
        text_version = findViewById(R.id.text_version);
        tv_protection = findViewById(R.id.tv_protection);
        tv_agreement = findViewById(R.id.tv_agreement);
        // With version name 1.2.0 and code 12, the label reads "V1.2.0(12)".
        text_version.setText("V" + VersionUtil.getVerName(this) + "(" + VersionUtil.getVerCode(this) + ")");
        locale = Locale.getDefault().getLanguage();
        verCode = VersionUtil.getVerCode(this);
        btn_update.setOnClickListener(this);
        tv_protection.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The update button only shows the strId_up_version message and returns without opening
        // another screen.
        if (v.getId() == R.id.btn_update) {
            Vw_Toast.makeText(getResources().getString(R.string.strId_up_version)).show();
            return;
        }
        // Only the two text views reach this point, so tv_agreement sends "Agree" and
        // tv_protection sends "Priva". These are the keys NewPrivacyActivity checks.
        Intent intent = new Intent(this, NewPrivacyActivity.class);
        intent.putExtra("User", v.getId() == R.id.tv_agreement ? "Agree" : "Priva");
        startActivity(intent);
    }
}
