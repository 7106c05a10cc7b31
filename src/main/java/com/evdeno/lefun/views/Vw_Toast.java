package com.evdeno.lefun.views;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evdeno.lefun.Applct;

/**
 * A short toast of the app. show() may be called from any thread: the toast is shown on the main
 * thread.
 */
public class Vw_Toast {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CharSequence text;

    private Vw_Toast(CharSequence text) {
        this.text = text;
    }

    public static Vw_Toast makeText(String text) {
        return new Vw_Toast(text);
    }

    public static Vw_Toast makeText(int resId) {
        return new Vw_Toast(Applct.getInstance().getText(resId));
    }

    public void show() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Applct.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
