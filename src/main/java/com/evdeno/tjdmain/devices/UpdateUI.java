package com.evdeno.tjdmain.devices;

import android.content.Intent;

import com.evdeno.tjdmain.icentre.ICC;

/**
 * Sync progress for the pages, on a broadcast of its own (not ToUi, whose receivers would read it
 * as a link state): action UpdateUI, extras "Page" ("Ui_PageData_Main", "Ui_PageData_Health" or
 * "Ui_Data"), "Code" and "Value" (a percent "1".."100", or "-100" when a step timed out).
 */
public class UpdateUI {
    public static final String ACTION = "com.evdeno.tjdmain.UpdateUI";

    public static void UpdateUi_ForPage(String page, int code, String value) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("Page", page);
        intent.putExtra("Code", code);
        intent.putExtra("Value", value);
        intent.setPackage(ICC.getApplct().getPackageName());
        ICC.getApplct().sendBroadcast(intent);
    }

    public static void UpdateUi_ForData(int code, String value) {
        UpdateUi_ForPage("Ui_Data", code, value);
    }
}
