package com.evdeno.lefun.netMoudle;

import com.melroRen.tjdmain.Constants;

/**
 * The server's addresses. They follow one setting, the system property SERVER_KEY ("http://host:port",
 * no trailing "/"), else this machine's loopback; setServer points them, and Constants' dial
 * addresses, at another server.
 */
public class NetCfg {
    public static final String SERVER_KEY = "app.server";

    public static String domainUrl;
    /**
     * Prefix of the relative preview-image paths the server hands out.
     */
    public static String dialPreImageUrl;

    static {
        setServer(System.getProperty(SERVER_KEY, "http://127.0.0.1:8080"));
    }

    public static void setServer(String baseUrl) {
        domainUrl = baseUrl;
        dialPreImageUrl = baseUrl + "/dialpic/";
        Constants.EXTRANET = dialPreImageUrl;
        Constants.USER_DIAL = baseUrl + "/api/app/dial/userDial";
    }
}
