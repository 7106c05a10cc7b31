/*
 * Base screen for a list of history items for one day: it titles the screen, puts a calendar
 * button in the title bar and shows a recycler view in a linear list. The calendar button opens
 * ChoiceDateActivity with the current dateStr; an OK result replaces dateStr and passes it to the
 * subclass's onDateSelect. The first onDateSelect call, for today, happens inside initView.
 */
package com.evdeno.lefun.newVersion.main.health.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.base.NewTitleActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import libs.tjd_module_base.util.base.DateTimeUtils;

/*
    历史数据的父类
 */
public abstract class BaseItemsHistoryActivity extends NewTitleActivity {
    @BindView(R.id.rv_items_recyclerView) protected RecyclerView rv_items_recyclerView;
    @BindView(R.id.ll_not_data) protected View ll_not_data;

    /**
     * Request code that onActivityResult matches to pick out ChoiceDateActivity's reply.
     */
    protected final int REQUEST_DATE = 10;
    /**
     * Selected day as "yyyy-MM-dd"; ChoiceDateActivity splits this "date" extra on '-' into three
     * numbers.
     */
    protected String dateStr = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateStr = sdf.format(new Date());
        titleBar.setTitle(R.string.history_record);
        titleBar.setRightImage(R.mipmap.ico_calendar);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseItemsHistoryActivity.this, ChoiceDateActivity.class);
                intent.putExtra("date", dateStr);
                startActivityForResult(intent,REQUEST_DATE);
            }
        });
        rv_items_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Subclasses get their first onDateSelect before initView returns, so whatever it uses
        // must already be ready.
        onDateSelect(DateTimeUtils.formatDate(new Date()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves dateStr unchanged and triggers no reload.
        if(REQUEST_DATE == requestCode && RESULT_OK == resultCode){
            dateStr = data.getStringExtra("dateStr");
            onDateSelect(dateStr);
        }
    }

    /*加载布局*/
    @Override
    protected int loadLayoutId() {
        return R.layout.new_activity_history_items;
    }

    protected abstract void onDateSelect(String dateStr);
}
