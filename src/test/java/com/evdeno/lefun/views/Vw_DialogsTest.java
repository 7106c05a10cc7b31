/*
 * Drives both dialog classes inside an activity built by Robolectric, clicking their buttons by id
 * with performClick. The confirm dialog is shown twice and closed once by each button, so each
 * listener must fire once and in order. The input dialog hands its edited text to the OK listener,
 * while cancel hands nothing on.
 */
package com.evdeno.lefun.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.evdeno.lefun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm and input dialogs as the screens use them: SearchDeviceActivity's reused GPS prompt
 * with its OK and cancel listeners, and UserInfoActivity's name input.
 */
@RunWith(RobolectricTestRunner.class)
public class Vw_DialogsTest {
    /**
     * One activity per test instance hosts both dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void makeSureCallsTheListenerOfTheButtonPressed() {
        final List<String> calls = new ArrayList<>();
        Vw_Dialog_MakeSure dialog = new Vw_Dialog_MakeSure(activity, R.string.app_name, "Turn on GPS?");
        dialog.setOnOKClickListener(() -> calls.add("ok"));
        dialog.setOnCancelClickListener(() -> calls.add("cancel"));

        dialog.show();
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // Runs the posted work so the dismissal has taken effect before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The same dialog object is shown again, so its listeners must still be set after a
        // dismissal.
        dialog.show();
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // One entry per click, in the order of the clicks.
        assertEquals("[ok, cancel]", calls.toString());
    }

    @Test
    public void inputHandsTheTextToTheListener() {
        final List<String> names = new ArrayList<>();
        final Vw_Dialog_Input dialog = new Vw_Dialog_Input(activity, R.string.app_name, "Ann", "uname");
        dialog.setOnOKClickListener(text -> {
            // UserInfoActivity hides the keyboard through the focused view before it closes the dialog.
            names.add(text + "/" + dialog.getCurrentFocus().getId());
        });
        dialog.show();
        EditText input = dialog.findViewById(R.id.et_dialog_input);
        assertEquals("Ann", input.getText().toString());
        input.setText("Bea");
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // The listener gets the edited text, not the initial one, and the input field has focus
        // while the listener runs.
        assertEquals("[Bea/" + R.id.et_dialog_input + "]", names.toString());

        dialog.show();
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        // Cancel adds no second name, so the list keeps its single entry.
        assertEquals(1, names.size());
    }
}
