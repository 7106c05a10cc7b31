/*
 * Two checks about the connected watch: one from device and function flags, one from a stored
 * watch dimension string.
 */
package com.evdeno.lefun.newVersion.utils;

import android.text.TextUtils;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.melroRen.tjdmain.Dev;

public class DeviceInfoUtils {

    public static boolean isAllJL(){
        OtherFunctionUtils.OtherFunctionBean otherFunctionBean = OtherFunctionUtils.getOtherFunction();
        // True only when Dev.isJL() holds and the parsed function flags lack
        // isSupportJLDialPushTJD.
        return Dev.isJL() && otherFunctionBean != null && !otherFunctionBean.isSupportJLDialPushTJD;
    }

    public static boolean isCircle(){
        String str = new SharedPreferenceUtil(Applct.getInstance()).getPullWatchDimen();
        // Any stored value containing type2 counts; an empty or null value returns false.
        return !TextUtils.isEmpty(str) && str.contains("type2");
    }

}
