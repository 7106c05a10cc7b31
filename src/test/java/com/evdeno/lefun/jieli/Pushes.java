package com.evdeno.lefun.jieli;

import com.evdeno.lefun.newVersion.main.device.functionPart.dial.callback.PushCallback;
import com.evdeno.lefun.newVersion.main.device.functionPart.ota.helper.OTAHelper;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** For the vendor tests: the outcomes a push or an update reported, in order. */
public class Pushes implements PushCallback, OTAHelper.OTACallback {
    public final List<String> results = new CopyOnWriteArrayList<>();
    public volatile float progress = 0;

    public void onStart() {
    }

    public void onProgress(float p) {
        progress = p;
    }

    public void onSuccess() {
        results.add("success");
    }

    public void onFailure() {
        results.add("failure");
    }

    public void onJLRestoreWatchSystem() {
        results.add("restore");
    }

    public void onResProgress(int index, int total, float p) {
        progress = p;
    }

    /** Waits for the first outcome (and a little more, for a second one that should not come). */
    public String await(long ms) {
        VendorLink.waitFor(() -> !results.isEmpty(), ms);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return String.join(",", results);
    }
}
