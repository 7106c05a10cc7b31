/*
 * Activity base that owns a TJDPermissionService per screen and forwards the system's permission
 * answers to it. It also offers a static helper that hides the soft keyboard of any activity.
 */
package libs.tjd_module_base.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import libs.tjd_module_base.permission.tjdImpl.permission.TJDPermissionService;

/**
 * Holds the screen's permission service and hands it the system's answers to its requests.
 */
public abstract class TjdCheckPermissionActivity extends FragmentActivity {

    protected TJDPermissionService basePermissionService = new TJDPermissionService();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The service is told only after the framework has handled the answer.
        basePermissionService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used instead.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If no input method service is returned, nothing is hidden.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
