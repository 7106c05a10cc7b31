/*
 * Holds the permission group that a request checks, along with the title, message and button texts
 * of the dialog shown before the system is asked. A caller fills it through its setters.
 */
package libs.tjd_module_base.permission.core;

/**
 * What a permission request asks for and the texts of the dialog that explains it before the
 * system asks.
 */
public class TJDPermissionInfo {
    private String title;
    private String message;
    private String agreeText;
    private String disAgreeText;
    /**
     * This starts as an empty array, so the group is not null before it is set. An empty group
     * passes the grant check, so the request answers true without a dialog.
     */
    private String[] permissionGroup = new String[0];

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAgreeText() {
        return agreeText;
    }

    public void setAgreeText(String agreeText) {
        this.agreeText = agreeText;
    }

    public String getDisAgreeText() {
        return disAgreeText;
    }

    public void setDisAgreeText(String disAgreeText) {
        this.disAgreeText = disAgreeText;
    }

    public String[] getPermissionGroup() {
        return permissionGroup;
    }

    /**
     * Accepts one permission or several. The array is stored as passed, not copied.
     */
    public void setPermissionGroup(String... permissionGroup) {
        this.permissionGroup = permissionGroup;
    }
}
