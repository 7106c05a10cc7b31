/*
 * Shows the privacy policy, the user agreement, or a URL given by the caller in a WebView. The
 * "User" intent extra chooses the page: "Priva", "Agree" or "Other", and "Other" also reads a
 * "url" extra. A default locale containing "zh" picks the Chinese documents, and every other
 * locale picks the English ones. The lifecycle overrides and onClick add no behaviour of their
 * own.
 */
package com.evdeno.lefun.newVersion.main.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;

import java.util.Locale;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * description：隐私页面
 */

public class NewPrivacyActivity extends NewTitleActivity implements View.OnClickListener{

    // 隐私页面链接
    private static final String EXTRANET_PRIVA_CN = "http://legal.vendor.example:8023/privacy.html";//隐私
    private static final String EXTRANET_PRIVA_EN = "http://legal.vendor.example:8023/privacy_en.html";

    // 用户协议页面链接
    private static final String EXTRANET_AGREMENT_CN = "http://legal.vendor.example:8023/user_agreement.html";//用户协议
    private static final String EXTRANET_AGREMENT_EN = "http://legal.vendor.example:8023/user_agreement_en.html";//用户协议

    /**
     * Found with findViewById in initView rather than bound by annotation.
     */
    private WebView webview_help; // 网页显示

    private Activity mActivity;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_pa_vacy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mActivity = this;
        webview_help = findViewById(R.id.webview_help);
        // Returning true after loading into the same view keeps followed links inside this
        // WebView.
        webview_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        Intent intent = getIntent();
        // The "User" extra is required, since equals is called on it directly. A value other than
        // the three keys loads no page and sets no title.
        String User = intent.getStringExtra("User");
        // Locale.toString gives forms like "zh_CN" or "en_US", so any Chinese locale matches "zh"
        // and everything else gets the English pages.
        String locale = Locale.getDefault().toString();
        if (!locale.contains("zh")) {
            if (User.equals("Priva")) {
                titleBar.setTitle(R.string.PrivacyPolicy);
                webview_help.loadUrl(EXTRANET_PRIVA_EN);// 英文 隐私 加网址
            } else if (User.equals("Agree")) {
                titleBar.setTitle(R.string.UserAgreement);
                webview_help.loadUrl(EXTRANET_AGREMENT_EN);// 英文 用户协议 加网址
            } else if (User.equals("Other")) {// 由调用方传入的链接
                String url = getIntent().getStringExtra("url");
                TJDLog.log("url = " + url);
                webview_help.loadUrl(url);
            }
        } else {
            if (User.equals("Priva")) {
                titleBar.setTitle(R.string.PrivacyPolicy);
                webview_help.loadUrl(EXTRANET_PRIVA_CN);// 中文 隐私 加网址
            } else if (User.equals("Agree")) {
                titleBar.setTitle(R.string.UserAgreement);
                webview_help.loadUrl(EXTRANET_AGREMENT_CN);// 中文 用户协议 加网址
            } else if (User.equals("Other")) {// 由调用方传入的链接
                String url = getIntent().getStringExtra("url");
                TJDLog.log("url = " + url);
                webview_help.loadUrl(url);
            }
        }

    }

    /**
     * onStart, onStop and onDestroy only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
