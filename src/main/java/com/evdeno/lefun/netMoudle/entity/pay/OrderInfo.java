package com.evdeno.lefun.netMoudle.entity.pay;

/**
 * An order as the server keeps it: payStatus 0 unpaid, 1 paid; payType "Wechat", "AliPay",
 * "PayPal" or "" (from the order's remark).
 */
public class OrderInfo {
    private String dialOrderCode;
    private int dialId;
    private double payAmount;
    private String payType;
    private int payStatus;

    public String getDialOrderCode() {
        return dialOrderCode;
    }

    public int getDialId() {
        return dialId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
