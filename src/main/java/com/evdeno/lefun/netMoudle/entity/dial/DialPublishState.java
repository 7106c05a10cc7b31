/*
 * Holds only the publish state the server reports for one dial.
 */
package com.evdeno.lefun.netMoudle.entity.dial;

public class DialPublishState {
    /**
     * "1" published, "2" being changed.
     */
    private String enPublish;

    public String getEnPublish() {
        return enPublish;
    }
}
