package com.evdeno.lefun.netMoudle.entity.dial;

/**
 * A dial the user has paid for; createTime "yyyy-MM-dd HH:mm:ss" of the order.
 */
public class BuyedDialEntity extends BaseDial {
    private String dialName;
    private String prepicUrl;
    private String createTime;

    public String getDialName() {
        return dialName;
    }

    public String getPrepicUrl() {
        return prepicUrl;
    }

    public String getCreateTime() {
        return createTime;
    }
}
