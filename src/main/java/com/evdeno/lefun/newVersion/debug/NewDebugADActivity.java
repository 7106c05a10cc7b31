/*
 * Debug screen with banner and info layouts and two buttons. A click on either button reaches
 * click, which picks the banner or info loader by the clicked view's id.
 */
package com.evdeno.lefun.newVersion.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;

public class NewDebugADActivity extends NewTitleActivity {

    @BindView(R.id.ll_banner)
    LinearLayout ll_banner;

    @BindView(R.id.ll_info)
    LinearLayout ll_info;

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_debug_ad;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps the title bar styling and back action from NewTitleActivity.
        super.initView(savedInstanceState);

    }

    @OnClick({R.id.btn_banner,R.id.btn_info})
    void click(View view) {
        // Only the two button ids arrive here, because the binding attaches this handler to just
        // those views.
        switch (view.getId()) {
            case R.id.btn_banner:
                loadBanner();
                break;
            case R.id.btn_info:
                loadInfo();
                break;
        }
    }

    private void loadBanner() {

    }

    private void loadInfo() {
    }

}
