/*
 * Screen for local upgrades: it gives the base title activity its layout resource, then sets the
 * title-bar text after the base view setup has run.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.ota;

import android.os.Bundle;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;

public class OTAActivity extends NewTitleActivity {

    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_ota;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitle(R.string.strId_localota);
    }

}
