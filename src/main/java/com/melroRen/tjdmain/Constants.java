package com.melroRen.tjdmain;

import com.evdeno.lefun.netMoudle.NetCfg;

/**
 * The dial server's addresses. Set by NetCfg.setServer, from the same setting as NetCfg's.
 */
public class Constants {
    /**
     * Dial list by device (form POST, answers {"result":[DialBean...]}).
     */
    public static String USER_DIAL;
    /**
     * Prefix of relative preview-image paths.
     */
    public static String EXTRANET;

    static {
        // loads NetCfg, whose setting fills both fields
        String unused = NetCfg.domainUrl;
    }
}
