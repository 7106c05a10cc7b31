/*
 * Holds unit conversion multipliers and a static entry point that calls the library's unit getter
 * and builds a preferences helper on the application instance.
 */
package com.evdeno.lefun.newVersion.bugFix;

import com.evdeno.lefun.Applct;
import com.evdeno.lefun.utils.SharedPreferenceUtil;
import com.melroRen.tjdmain.L4M;

public final class UserInfoBugFix {

    /**
     * Each pair is near-reciprocal, e.g. 2.54 × 0.3937008 ≈ 1.0, so 10 in becomes 25.4 cm and
     * converts back to about 10.
     */
    static float KG_TO_LBS = 2.205F;
    static float LBS_TO_KG = 0.4535924F;

    static float IN_TO_CM = 2.54F;
    static float CM_TO_IN = 0.3937008F;

    static float FT_TO_CM = 30.48F;
    static float CM_TO_FT = 0.0328084F;

    public static void fixUserInfoSomeBug() {
        // Neither return value is kept; whatever this method achieves comes from what these two
        // calls do themselves.
        L4M.GetUser_Unit();
        new SharedPreferenceUtil(Applct.getInstance());
    }

}
