package com.evdeno.lefun.netMoudle.entity.pay.paypal;

import com.evdeno.lefun.netMoudle.entity.pay.OrderInfo;

/**
 * The order just created for payment through PayPal: what is paid and under which order code.
 */
public class PayPalPayPara extends OrderInfo {
}
