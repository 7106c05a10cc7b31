package com.melroRen.tjdmain;

/**
 * Codes of the watch's capabilities (see Dev.IsSupportFunc and the device report in BtPP_CH).
 */
public class BaseContents {
    /** Type codes containing this, on software 1.9, have no alarm clocks the app can set. */
    public static final String DEV_VendorCode_CloseAlarm = "4131";
    /** Function bit: the watch has alarm clocks the app sets. */
    public static final int DEV_SUPPORT_Alarm_Clock = 1;
    /** Function bit: dials can be pushed. */
    public static final int DEV_SUPPORT_Dial_Push = 2;

    /** Set once the watch's step data arrived. */
    public static boolean DevSleep = false;
}
