package com.evdeno.tjdmain.icentre;

/**
 * The in-app broadcasts of the watch link and their extras:
 * ACT_MSG/Act_MsgSeg0 link events from the device object to BTManager ("start_Connect",
 * "BLE_Gatt_OnOk", "Disconn", "close", ...); BT_InDATA/BT_InDATA_D0 each notification as upper hex;
 * BT_SendDATA/BT_SendDATA_D0 frames to write (String[]); ToUi/ToUi_D0 the link state for the
 * screens, ToUi/ToUi_D1 watch requests such as "FindPhone_Ring".
 */
public class ICC_Contents {
    public static final String ACT_MSG = "com.evdeno.tjdmain.ACT_MSG";
    public static final String Act_MsgSeg0 = "Act_MsgSeg0";
    public static final String BT_InDATA = "com.evdeno.tjdmain.BT_InDATA";
    public static final String BT_InDATA_D0 = "BT_InDATA_D0";
    public static final String BT_SendDATA = "com.evdeno.tjdmain.BT_SendDATA";
    public static final String BT_SendDATA_D0 = "BT_SendDATA_D0";
    public static final String ToUi = "com.evdeno.tjdmain.ToUi";
    public static final String ToUi_D0 = "ToUi_D0";
    public static final String ToUi_D1 = "ToUi_D1";
    /** Below Android 13, the permission (signature: this app's alone) that the app's receivers ask of a sender. */
    public static final String RECEIVER_PERMISSION = "com.evdeno.lefun.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    /** True in the TFit build, whose tracks carry no device code. */
    public static boolean isTFitDev = false;
}
