package com.evdeno.lefun.newVersion.main.device.functionPart.dialMarkket;

/**
 * The payment under way: the order being paid and its amount. The pay flow sets it before a
 * result screen opens; the success screen shows the price, feedback names the order.
 */
public class PayTag {
    private static final PayTag instance = new PayTag();

    private String orderCode;
    private double price;

    private PayTag() {
    }

    public static PayTag getInstance() {
        return instance;
    }

    public void setOrder(String orderCode, double price) {
        this.orderCode = orderCode;
        this.price = price;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public double getPrice() {
        return price;
    }
}
