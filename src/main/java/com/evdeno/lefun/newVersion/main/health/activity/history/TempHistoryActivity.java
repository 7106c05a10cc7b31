/*
 * Chart history screen that only supplies its own layout; with empty startMeasure and
 * toDayListHistory, a measure click just runs the base animation and the history icon does
 * nothing.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history;

import android.os.Bundle;

import com.evdeno.lefun.R;

public class TempHistoryActivity extends BaseChartHistoryActivity {
    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_history_temp;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void startMeasure() {

    }

    @Override
    protected void toDayListHistory() {

    }
}
