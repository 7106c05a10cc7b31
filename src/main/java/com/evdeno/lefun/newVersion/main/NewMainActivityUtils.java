package com.evdeno.lefun.newVersion.main;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

import com.evdeno.lefun.R;

/**
 * Helpers of the main screen.
 */
public class NewMainActivityUtils {
    /** The size of a bottom menu icon, in dp. */
    private static final int NAV_ICON_DP = 24;

    /**
     * Gives the icons of the four bottom menu buttons one size, so icons of any resolution line
     * up above their labels. A button without icons stays as it is.
     */
    public static void reSizeNavButton(Activity activity) {
        int size = (int) (NAV_ICON_DP * activity.getResources().getDisplayMetrics().density);
        int[] ids = {R.id.rb_menu_health, R.id.rb_menu_sport, R.id.rb_menu_device, R.id.rb_menu_mine};
        for (int id : ids) {
            RadioButton button = activity.findViewById(id);
            Drawable[] drawables = button.getCompoundDrawables();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                }
            }
            button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }
}
