package com.evdeno.lefun.netMoudle.entity.pay.alipay;

import com.evdeno.lefun.netMoudle.entity.pay.OrderInfo;

/**
 * The order just created for payment through Alipay: what is paid and under which order code.
 */
public class AlipayOrderPayPara extends OrderInfo {
}
