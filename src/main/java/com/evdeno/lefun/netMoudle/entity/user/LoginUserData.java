package com.evdeno.lefun.netMoudle.entity.user;

/**
 * The signed-in user: the token goes with later requests as Authorization.
 */
public class LoginUserData {
    private String token;
    private String cuserAccount;

    public String getToken() {
        return token;
    }

    public String getCuserAccount() {
        return cuserAccount;
    }
}
