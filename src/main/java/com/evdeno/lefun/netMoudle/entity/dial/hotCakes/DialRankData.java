package com.evdeno.lefun.netMoudle.entity.dial.hotCakes;

import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;

import java.util.List;

/**
 * The dials ranked by their orders, most ordered first.
 */
public class DialRankData {
    private List<DialEntity> rankList;

    public List<DialEntity> getRankList() {
        return rankList;
    }
}
