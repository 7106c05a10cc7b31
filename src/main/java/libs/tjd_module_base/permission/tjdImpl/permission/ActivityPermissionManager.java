package libs.tjd_module_base.permission.tjdImpl.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Requests the service's permission group for an activity, which hands the system's answer back
 * to the service (TjdBaseActivity does).
 */
public class ActivityPermissionManager {
    public static void requestPermission(TJDPermissionService service, Activity activity, PermissionCallback callback) {
        service.request(activity, (permissions, requestCode) ->
                ActivityCompat.requestPermissions(activity, permissions, requestCode), callback);
    }
}
