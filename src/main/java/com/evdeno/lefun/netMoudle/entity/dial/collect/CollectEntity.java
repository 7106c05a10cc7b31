/*
 * Carries a favourited dial's id and the time it was added, read through getters.
 */
package com.evdeno.lefun.netMoudle.entity.dial.collect;

/**
 * One of the user's favourites.
 */
public class CollectEntity {
    private int dialId;
    private String createTime;

    public int getDialId() {
        return dialId;
    }

    public String getCreateTime() {
        return createTime;
    }
}
