package libs.tjd_module_base.permission.tjdImpl.permission;

import androidx.fragment.app.Fragment;

/**
 * Requests the service's permission group for a fragment, which hands the system's answer back
 * to the service (TjdBaseFragment does).
 */
public class FragmentPermissionManager {
    public static void requestPermission(TJDPermissionService service, Fragment fragment, PermissionCallback callback) {
        service.request(fragment.requireContext(), fragment::requestPermissions, callback);
    }
}
