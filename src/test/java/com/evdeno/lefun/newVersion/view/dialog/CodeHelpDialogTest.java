/*
 * Shows CodeHelpDialog over a bare Activity and checks that its cancel icon is visible, that a
 * back press leaves it open, and that a click on the icon dismisses it.
 */
package com.evdeno.lefun.newVersion.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evdeno.lefun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CodeHelpDialogTest {

    @Test
    public void showsItsLayoutAndOnlyItsCancelIconClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CodeHelpDialog dialog = new CodeHelpDialog(activity);
        dialog.show();

        View cancel = dialog.findViewById(R.id.iv_cancel);
        assertNotNull(cancel);
        assertTrue(cancel.isShown());

        // Idling the main looper after each action runs any posted dismissal before isShowing is
        // read.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());

        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
