package com.evdeno.lefun.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations.
 */
public class TJDAnimUtils {

    /** Shakes the view sideways a few times, to point the user at it. */
    public static void playShake(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10 * view.getResources().getDisplayMetrics().density, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}
