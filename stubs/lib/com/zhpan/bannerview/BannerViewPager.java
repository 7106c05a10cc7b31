package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in for zhpan's BannerViewPager (not served here): shows the pages of a BaseBannerAdapter
 * side by side, one at a time, snapping to a page after a swipe.
 */
public class BannerViewPager<T> extends FrameLayout {
    private final RecyclerView pages;
    private BaseBannerAdapter<T> adapter;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pages);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        pages.setAdapter(adapter);
        return this;
    }

    /**
     * Shows data as the pages, from the first one.
     */
    public void create(List<T> data) {
        refreshData(data);
        pages.scrollToPosition(0);
    }

    /**
     * Shows data as the pages and stays on the current page where it still exists.
     */
    public void refreshData(List<T> data) {
        adapter.setData(data);
    }
}
