/*
 * Shows the app's help page in a WebView, choosing the page from the language code of the current
 * resource configuration's locale. initView sets the title, keeps link navigation inside the
 * WebView, then walks a chain of language checks and loads the matching page under the shared base
 * address. A language with no page of its own falls back to the English page.
 */
package com.evdeno.lefun.newVersion.main.mine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;

/**
 * 帮助页面
 */

public class HelpCenterActivity extends NewTitleActivity {
    private static final String TAG = "HelpActivity";
    /**
     * Left package-private because HelpCenterActivity_ViewBinding, in the same package, assigns
     * this field directly.
     */
    @BindView(R.id.webview_help)
    WebView webview_help; // 网页显示
    /**
     * Holds only the lowercase language part of the locale, so region variants such as Chinese for
     * China or Taiwan both give "zh".
     */
    private String language; // 获取系统语言

    /**
     * Each help URL is this base plus "/Help/Help_<code>.html", so the language "fr" loads
     * EXTRANET + "/Help/Help_fr.html".
     */
    private static final String EXTRANET = "http://app.vendor.example";
    private static final String HELPURL_zh = EXTRANET + "/Help/Help_zh.html";
    private static final String HELPURL_en = EXTRANET + "/Help/Help_en.html";
    private static final String HELPURL_fr = EXTRANET + "/Help/Help_fr.html";
    private static final String HELPURL_tr = EXTRANET + "/Help/Help_tr.html";
    private static final String HELPURL_ja = EXTRANET + "/Help/Help_ja.html";
    private static final String HELPURL_es = EXTRANET + "/Help/Help_es.html";
    private static final String HELPURL_ru = EXTRANET + "/Help/Help_ru.html";
    private static final String HELPURL_de = EXTRANET + "/Help/Help_de.html";
    private static final String HELPURL_fi = EXTRANET + "/Help/Help_fi.html";
    private static final String HELPURL_ko = EXTRANET + "/Help/Help_ko.html";
    private static final String HELPURL_ms = EXTRANET + "/Help/Help_ms.html";
    private static final String HELPURL_in = EXTRANET + "/Help/Help_in.html";
    private static final String HELPURL_ar = EXTRANET + "/Help/Help_ar.html";
    private static final String HELPURL_pl = EXTRANET + "/Help/Help_pl.html";


    private Activity mActivity;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_help_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.HelpCenter);
        mActivity = this;
        // Loading the URL into the same view and returning true keeps tapped links inside this
        // WebView instead of handing them to another app.
        webview_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Java's Locale reports Indonesian with the legacy code "in", which is why the chain tests
        // "in" and not "id".
        language = getResources().getConfiguration().locale.getLanguage();
        if (language.equals("zh")) {
            webview_help.loadUrl(HELPURL_zh);// 加网址
        } else if(language.equals("en")){
            webview_help.loadUrl(HELPURL_en);// 加网址
        }else if(language.equals("fr")){
            webview_help.loadUrl(HELPURL_fr);// 加网址
        }else if(language.equals("tr")){
            webview_help.loadUrl(HELPURL_tr);// 加网址
        }else if(language.equals("ja")){
            webview_help.loadUrl(HELPURL_ja);// 加网址
        }
        else if(language.equals("es")){
            webview_help.loadUrl(HELPURL_es);// 加网址
        }
        else if(language.equals("ru")){
            webview_help.loadUrl(HELPURL_ru);// 加网址
        }
        else if(language.equals("de")){
            webview_help.loadUrl(HELPURL_de);// 加网址
        }
        else if(language.equals("fi")){
            webview_help.loadUrl(HELPURL_fi);// 加网址
        }
        else if(language.equals("ko")){
            webview_help.loadUrl(HELPURL_ko);// 加网址
        }
        else if(language.equals("ms")){
            webview_help.loadUrl(HELPURL_ms);// 加网址
        }
        else if(language.equals("in")){
            webview_help.loadUrl(HELPURL_in);// 加网址
        }
        else if(language.equals("ar")){
            webview_help.loadUrl(HELPURL_ar);// 加网址
        }
        else if(language.equals("pl")){
            webview_help.loadUrl(HELPURL_pl);// 加网址
        }
        else {
            // Any language not listed above, for example "it", gets the English page.
            webview_help.loadUrl(HELPURL_en);// 加网址
        }
    }

}
