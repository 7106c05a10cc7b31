/*
 * Pairs one series id and name with the DialEntity list shown under it; the fields have only
 * getters, so callers can read them but not change them.
 */
package com.evdeno.lefun.netMoudle.entity.dial.homePageData.V2;

import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;

import java.util.List;

/**
 * One series of the home page with its dials.
 */
public class DialHomePageData {
    private int seriesId;
    private String seriesName;
    private List<DialEntity> dialList;

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public List<DialEntity> getDialList() {
        return dialList;
    }
}
