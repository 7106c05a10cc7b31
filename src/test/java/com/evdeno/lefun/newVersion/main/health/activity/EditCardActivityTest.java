/*
 * Edits the Health tab's card lists in EditCardActivity and reads the result two ways: the row
 * titles of both RecyclerViews, and the #-joined card numbers that SharedPreferenceUtil saved. A
 * drag goes through the screen's item-move listener. Hiding and showing go through each row's
 * minus or plus icon. After each action the main looper is idled before the saved strings are
 * read. A second activity built afterwards must show the lists as saved. The tall-screen qualifier
 * gives the lists room, since titles() needs a bound view holder at every adapter position.
 */
package com.evdeno.lefun.newVersion.main.health.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeno.lefun.R;
import com.evdeno.lefun.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Editing the Health tab's cards: a drag, a hide and a show are saved as CardIndex and
 * HideCardIndex after each change, and the next opening shows the lists as saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EditCardActivityTest {
    /**
     * Supplies the expected titles through getString and the preferences read by
     * SharedPreferenceUtil.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reorderHideAndShowPersist() {
        // Starts with five cards shown and blood oxygen hidden.
        EditCardActivity screen = Robolectric.buildActivity(EditCardActivity.class).setup().get();
        RecyclerView shown = screen.findViewById(R.id.show_recycler_view);
        RecyclerView hidden = screen.findViewById(R.id.hide_recycler_view);
        assertEquals(names(R.string.strId_StepCount, R.string.strId_sleep, R.string.strId_hear_rate,
                R.string.strId_bloodpress, R.string.card_des_step), titles(shown));
        assertEquals(names(R.string.strid_bld_oxygen), titles(hidden));

        // Steps dragged below sleep, then hidden with its row's icon.
        screen.getItemMoveListener().onItemMove(shown.findViewHolderForAdapterPosition(0),
                shown.findViewHolderForAdapterPosition(1));
        // Runs the main-looper tasks the move posted before the saved order is read.
        ShadowLooper.idleMainLooper();
        SharedPreferenceUtil prefs = new SharedPreferenceUtil(app);
        // Traced from this test's asserts: 6 is steps, 3 sleep, 2 heart rate, 4 blood pressure, 1
        // the card_des_step card and 5 blood oxygen. The swap therefore moves 6 to second place.
        assertEquals("3#6#2#4#1", prefs.getCardIndex());
        // After the move, position 1 is the steps row.
        shown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_card_jian).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3#2#4#1", prefs.getCardIndex());
        // The newly hidden card goes after the one already hidden, giving 5 then 6.
        assertEquals("5#6", prefs.getHideCardIndex());

        // Blood oxygen shown again, at the end.
        hidden.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_card_add).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3#2#4#1#5", prefs.getCardIndex());
        assertEquals("6", prefs.getHideCardIndex());

        // A fresh activity reads only the saved strings, so this checks what was persisted.
        EditCardActivity again = Robolectric.buildActivity(EditCardActivity.class).setup().get();
        assertEquals(names(R.string.strId_sleep, R.string.strId_hear_rate, R.string.strId_bloodpress,
                R.string.card_des_step, R.string.strid_bld_oxygen), titles(again.findViewById(R.id.show_recycler_view)));
        assertEquals(names(R.string.strId_StepCount), titles(again.findViewById(R.id.hide_recycler_view)));
    }

    @Test
    public void theLastHiddenCardShownStaysOnlyInTheShownList() {
        EditCardActivity screen = Robolectric.buildActivity(EditCardActivity.class).setup().get();
        RecyclerView hidden = screen.findViewById(R.id.hide_recycler_view);
        // Shows the only hidden card, blood oxygen, which empties the hidden list.
        hidden.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_card_add).performClick();
        ShadowLooper.idleMainLooper();

        EditCardActivity again = Robolectric.buildActivity(EditCardActivity.class).setup().get();
        assertEquals(names(R.string.strId_StepCount, R.string.strId_sleep, R.string.strId_hear_rate, R.string.strId_bloodpress,
                R.string.card_des_step, R.string.strid_bld_oxygen), titles(again.findViewById(R.id.show_recycler_view)));
        // names() with no ids gives an empty list, so the hidden list must have no rows.
        assertEquals(names(), titles(again.findViewById(R.id.hide_recycler_view)));
    }

    /**
     * Resolves each string id in the app's current resources, in argument order.
     */
    private List<String> names(int... ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            names.add(app.getString(id));
        }
        return names;
    }

    private static List<String> titles(RecyclerView list) {
        // The item count comes from the adapter. A position without a laid-out holder would throw
        // a NullPointerException here.
        String[] titles = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title))
                    .getText().toString();
        }
        return Arrays.asList(titles);
    }
}
