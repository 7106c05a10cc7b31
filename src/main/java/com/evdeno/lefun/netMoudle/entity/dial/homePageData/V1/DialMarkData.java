package com.evdeno.lefun.netMoudle.entity.dial.homePageData.V1;

import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;

import java.util.List;

/**
 * The first version's home page: every dial for the device in one list.
 */
public class DialMarkData {
    private List<DialEntity> dialList;

    public List<DialEntity> getDialList() {
        return dialList;
    }
}
