package com.evdeno.lefun.netMoudle.entity.pay.wechat;

import com.evdeno.lefun.netMoudle.entity.pay.OrderInfo;

/**
 * The order just created for payment through WeChat: what is paid and under which order code.
 */
public class WXOrderPayPara extends OrderInfo {
}
