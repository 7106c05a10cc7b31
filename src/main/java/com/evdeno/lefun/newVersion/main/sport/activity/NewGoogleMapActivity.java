package com.evdeno.lefun.newVersion.main.sport.activity;

import android.os.Bundle;

/**
 * The sport map for languages other than Chinese. It draws as NewGaoDeMapActivity does, on the
 * same map; the sport tab marks its live run with the extra "GoogleMap", which stands here for
 * "GaoDeMap" (a stored track comes with "HisGaoDeMap", as there).
 */
public class NewGoogleMapActivity extends NewGaoDeMapActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        if ("GoogleMap".equals(getIntent().getStringExtra("GoogleMap"))) {
            getIntent().putExtra("GaoDeMap", "GaoDeMap");
        }
        super.initView(savedInstanceState);
    }
}
