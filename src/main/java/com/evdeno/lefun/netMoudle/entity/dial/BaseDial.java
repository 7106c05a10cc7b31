package com.evdeno.lefun.netMoudle.entity.dial;

/**
 * What every dial the server lists carries: its id and the device type it is made for. Field names
 * are the JSON keys (and the getters' property names, so Gson and fastjson agree).
 */
public class BaseDial {
    private String devId;
    private int dialId;

    public String getDevId() {
        return devId;
    }

    public int getDialId() {
        return dialId;
    }
}
