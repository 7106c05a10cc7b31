package com.evdeno.lefun.netMoudle.entity.dial;

/**
 * A dial built into one device type (its devId); its publish state is kept as the server last told.
 */
public class LocalDialEntity extends DialEntity {

    public void setEnPublish(String enPublish) {
        this.enPublish = enPublish;
    }
}
