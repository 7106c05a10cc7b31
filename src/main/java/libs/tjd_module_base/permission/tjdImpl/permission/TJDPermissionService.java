package libs.tjd_module_base.permission.tjdImpl.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.utils.TJDPermissionUtils;

/**
 * One screen's permission requests: the info of the next request, and the callback waiting for
 * the system's answer, which the screen hands on from onRequestPermissionsResult.
 */
public class TJDPermissionService {
    static final int REQUEST_CODE = 0x5A10;

    /** Asks the system through an activity or a fragment. */
    interface Requester {
        void request(String[] permissions, int requestCode);
    }

    private TJDPermissionInfo tjdPermissionInfo = new TJDPermissionInfo();
    private PermissionCallback waiting;

    public void setTjdPermissionInfo(TJDPermissionInfo tjdPermissionInfo) {
        this.tjdPermissionInfo = tjdPermissionInfo;
    }

    /**
     * Answers true at once when the whole group is granted; otherwise explains first, and asks the
     * system only when the user agrees.
     */
    void request(Context context, Requester requester, PermissionCallback callback) {
        final TJDPermissionInfo info = tjdPermissionInfo;
        final String[] group = info.getPermissionGroup();
        if (TJDPermissionUtils.hasPermissions(context, group)) {
            callback.onGetPermissionResult(true);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(info.getTitle())
                .setMessage(info.getMessage())
                .setCancelable(false)
                .setPositiveButton(info.getAgreeText(), (dialog, which) -> {
                    waiting = callback;
                    requester.request(group, REQUEST_CODE);
                })
                .setNegativeButton(info.getDisAgreeText(), (dialog, which) -> callback.onDisagree())
                .show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || waiting == null) {
            return;
        }
        PermissionCallback callback = waiting;
        waiting = null;
        // An empty result means the request was interrupted, which grants nothing.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onGetPermissionResult(allGranted);
    }
}
