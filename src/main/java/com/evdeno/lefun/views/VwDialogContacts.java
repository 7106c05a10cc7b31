/*
 * Reuses the wallpaper push dialog for contacts. onCreate hides the push image and shows the
 * title, and the start button is forwarded to an optional OK listener. Progress comes in as a
 * percentage and is posted to the main thread as the fraction the base dialog expects.
 */
package com.evdeno.lefun.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.view.dialog.DialWallpaperPushDialog;

/**
 * The push dialog for contacts: its title, a start button that calls the OK listener, a close
 * button and the progress. setProgress takes a percentage (0..100) from any thread.
 */
public class VwDialogContacts extends DialWallpaperPushDialog {
    /**
     * Lets setProgress be called off the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnOKClickListener okListener;

    public VwDialogContacts(Context context, String title) {
        super(context, title, "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.image_push).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStartClick() {
        // Without a listener a start click does nothing.
        if (okListener != null) {
            okListener.click();
        }
    }

    public void setOnOKClickListener(OnOKClickListener listener) {
        okListener = listener;
    }

    public void hideCloseBtn() {
        findViewById(R.id.btn_close).setVisibility(View.GONE);
    }

    @Override
    public void setProgress(final float percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // For example, 45 percent becomes 0.45. super is reached through the outer class
                // because the call runs inside an anonymous Runnable.
                VwDialogContacts.super.setProgress(percent / 100f);
            }
        });
    }

    public interface OnOKClickListener {
        void click();
    }
}
