/*
 * Keeps a view's height equal to the bottom edge of the window's visible display frame, so the
 * view shrinks when something such as the soft keyboard covers the lower part of the window. The
 * constructor registers a global layout listener. On every layout pass it re-measures, and it
 * changes the layout params only when the height differs from the last value applied.
 */
package com.evdeno.lefun.newVersion.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

    public static void assistActivity (View contentView) {
        new AndroidBug5497Workaround(contentView);
    }

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass applies a height unless the visible bottom is also 0.
     */
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(View contentView) {
        if(contentView != null){
            mChildOfContent = contentView;
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }



    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // Writing into the params object fetched at construction and then requesting layout
            // starts another layout pass; the equality check above stops that pass from resizing
            // again.
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Uses the bottom edge rather than the frame height, so the frame's top offset is not
        // subtracted.
        return r.bottom;
    }
}
