package libs.tjd_module_base.permission.tjdImpl.permission;

/**
 * The answer to a permission request.
 */
public interface PermissionCallback {
    /**
     * @param isSuccess true when every permission of the group is granted
     */
    void onGetPermissionResult(boolean isSuccess);

    /**
     * The explanation dialog was declined, so the system was not asked.
     */
    void onDisagree();
}
