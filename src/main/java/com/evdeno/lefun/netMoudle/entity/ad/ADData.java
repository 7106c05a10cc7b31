package com.evdeno.lefun.netMoudle.entity.ad;

/**
 * The advert of one advert space.
 */
public class ADData {
    private String appDevertSpaceId;
    private String advertTitle;
    private String advertPicUrl;
    private String advertLinkUrl;

    public String getAppDevertSpaceId() {
        return appDevertSpaceId;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public String getAdvertPicUrl() {
        return advertPicUrl;
    }

    public String getAdvertLinkUrl() {
        return advertLinkUrl;
    }
}
