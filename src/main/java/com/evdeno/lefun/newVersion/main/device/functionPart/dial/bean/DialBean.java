/*
 * Plain data holder for one watch dial, carrying text fields for its name, state, size, counts,
 * resource and preview image plus an optional local image source. DialAdapter reads prepicUrl as a
 * path appended to the network preview prefix, and reads localImagePath or localImageResId when it
 * shows local images. The two static factories build beans that carry only a local image and leave
 * every other field null.
 */
package com.evdeno.lefun.newVersion.main.device.functionPart.dial.bean;

/**
 * desc : 表盘bean
 */

public class DialBean {
    private String dialName;
    private String OnState;
    private String dpi_wh;
    private String upDateTime;
    private String prepicUrl;
    private String dwCount;
    private String resSize;
    private String resUrl;

    /**
     * 本地图片的路径或资源id
     */
    private String localImagePath;
    /**
     * Left at 0 when unset, and DialAdapter treats 0 as no resource image.
     */
    private int localImageResId;

    /**
     * Bean for a bundled resource image; the path stays null, so DialAdapter falls through to this
     * id.
     */
    public static DialBean createLocalDianBean(int resId) {
        DialBean data = new DialBean();
        data.setLocalImageResId(resId);
        return data;
    }

    /**
     * Bean for an image on storage; an empty path makes DialAdapter try the resource id instead.
     */
    public static DialBean createLocalDianBean(String path) {
        DialBean data = new DialBean();
        data.setLocalImagePath(path);
        return data;
    }

    public String getDialName() {
        return dialName;
    }

    public void setDialName(String dialName) {
        this.dialName = dialName;
    }

    public String getOnState() {
        return OnState;
    }

    public void setOnState(String onState) {
        OnState = onState;
    }

    public String getDpi_wh() {
        return dpi_wh;
    }

    public void setDpi_wh(String dpi_wh) {
        this.dpi_wh = dpi_wh;
    }

    public String getUpDateTime() {
        return upDateTime;
    }

    public void setUpDateTime(String upDateTime) {
        this.upDateTime = upDateTime;
    }

    public String getPrepicUrl() {
        return prepicUrl;
    }

    public void setPrepicUrl(String prepicUrl) {
        this.prepicUrl = prepicUrl;
    }

    public String getDwCount() {
        return dwCount;
    }

    public void setDwCount(String dwCount) {
        this.dwCount = dwCount;
    }

    public String getResSize() {
        return resSize;
    }

    public void setResSize(String resSize) {
        this.resSize = resSize;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public int getLocalImageResId() {
        return localImageResId;
    }

    public void setLocalImageResId(int localImageResId) {
        this.localImageResId = localImageResId;
    }
}
