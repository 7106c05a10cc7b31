/*
 * Holds an order's code, display name and amount to pay, and nests the whole DialEntity being
 * bought, so the dial's name, price and preview come with the order; every field is read through a
 * getter.
 */
package com.evdeno.lefun.netMoudle.entity.order;

import com.evdeno.lefun.netMoudle.entity.dial.DialEntity;

/**
 * An order waiting for payment, with the dial it buys (dialManage).
 */
public class DialOrderEntity {
    private String dialOrderCode;
    private String dialOrderName;
    private double payAmount;
    private DialEntity dialManage;

    public String getDialOrderCode() {
        return dialOrderCode;
    }

    public String getDialOrderName() {
        return dialOrderName;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public DialEntity getDialManage() {
        return dialManage;
    }
}
