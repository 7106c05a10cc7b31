/*
 * Returns false from both touch hooks, so the pager never takes part in touch handling.
 */
package com.evdeno.lefun.newVersion.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages change only through setCurrentItem, not by swiping.
 */
public class TjdViewPager extends ViewPager {

    public TjdViewPager(Context context) {
        super(context);
    }

    public TjdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without interception, touches go to the page's children.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declining the event means no drag ever moves the pages.
        return false;
    }
}
