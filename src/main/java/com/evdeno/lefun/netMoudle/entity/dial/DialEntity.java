package com.evdeno.lefun.netMoudle.entity.dial;

/**
 * A dial of the market, with the signed-in user's state of it: "1" flags (isInstall bought,
 * isCharge priced, isCollect favourite), an open order's code, the publish state ("1" published,
 * "2" being changed). resUrl is the server path of the dial's file.
 */
public class DialEntity extends BaseDial {
    private String dialName;
    private String prepicUrl;
    private long resSize;
    private String resUrl;
    String enPublish;
    private String dialOrderCode;
    private String isInstall;
    private double dialPrice;
    private String isCharge;
    private String isCollect;

    public String getDialName() {
        return dialName;
    }

    public String getPrepicUrl() {
        return prepicUrl;
    }

    public long getResSize() {
        return resSize;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getEnPublish() {
        return enPublish;
    }

    public String getDialOrderCode() {
        return dialOrderCode;
    }

    public String getIsInstall() {
        return isInstall;
    }

    public double getDialPrice() {
        return dialPrice;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public String getIsCollect() {
        return isCollect;
    }
}
