package com.evdeno.lefun.newVersion.view.dialog;

import static host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;

import com.evdeno.lefun.R;
import com.evdeno.lefun.newVersion.main.mine.activity.NewAboutActivity;
import com.evdeno.lefun.service.IMainService;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.L4M;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.AppHost;
import watch.ShadowWatchGatt;
import watch.Watch;

/**
 * The watch finds the phone: whatever screen is in front shows FindPhoneDialog and rings, the
 * watch hears that the phone rings, and the stop button tells it the phone stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class FindPhoneDialogTest {

    @After
    public void tearDown() throws Exception {
        AppHost.closeLink();
    }

    @Test
    public void theWatchRingsThePhoneAndStopAnswersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every media source reports a 1000 ms duration with no preparation delay, so the
        // ringtone's player can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppHost.runServices(app);
        Watch watch = AppHost.bindWatch(AppHost.MAC, "Lefun");
        Robolectric.buildActivity(NewAboutActivity.class).setup();
        BTManager.getInstance().connect(AppHost.MAC);
        // The watch acts only after the connect flag reaches 2, waited for up to 20 s.
        waitFor(() -> L4M.Get_Connect_flag() == 2, 20_000);

        watch.findPhone();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FindPhoneDialog, 5000);
        Dialog find = ShadowDialog.getLatestDialog();
        waitFor(() -> watch.findPhoneAnswer == 1, 5000);

        find.findViewById(R.id.btn_stop_find).performClick();
        // This is checked right after the click with no looper idle, so the dismissal happens
        // within the click.
        assertFalse(find.isShowing());
        waitFor(() -> watch.findPhoneAnswer == 0, 5000);
        assertEquals("OK", IMainService.stopret);
    }
}
