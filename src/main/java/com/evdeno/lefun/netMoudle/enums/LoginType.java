/*
 * Lists the sign-in methods, each tagged with an int code.
 */
package com.evdeno.lefun.netMoudle.enums;

/**
 * 登陆方式
 */
public enum LoginType {
    LOGIN_PWD(0),
    LOGIN_PHONE(1),
    LOGIN_EMAIL(2),
    LOING_WECHAT(3),
    LOGIN_QQ(4);

    LoginType(int value) {}
}
