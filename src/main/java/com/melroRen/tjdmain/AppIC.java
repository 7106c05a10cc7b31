package com.melroRen.tjdmain;

import com.evdeno.tjdmain.icentre.ICC_APPData;

/**
 * The app's settings store, the same as ICC_APPData.GetInstance().
 */
public class AppIC {
    public static ICC_APPData SData() {
        return ICC_APPData.GetInstance();
    }
}
