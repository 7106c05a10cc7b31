package com.evdeno.lefun.views;

import android.app.Activity;
import android.text.TextUtils;

import com.evdeno.lefun.newVersion.view.dialog.LoadingDialog;

import java.util.WeakHashMap;

/**
 * One loading dialog per activity, started and stopped by the activity's code.
 */
public class Vw_Dialog_Progress {
    private static final WeakHashMap<Activity, LoadingDialog> dialogs = new WeakHashMap<>();

    /** Shows the activity's loading dialog with the message (none when empty). */
    public static void Start(Activity activity, String message) {
        Stop(activity, null);
        LoadingDialog dialog = new LoadingDialog(activity);
        dialogs.put(activity, dialog);
        dialog.show(message);
    }

    /** Closes the activity's loading dialog, if any, and toasts the message when there is one. */
    public static void Stop(Activity activity, String message) {
        LoadingDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!TextUtils.isEmpty(message)) {
            Vw_Toast.makeText(message).show();
        }
    }
}
