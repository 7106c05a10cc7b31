/*
 * Decodes the device's reported function string into a bean of capability flags. The hex string
 * from Dev.get_otherFunction() is parsed only when it starts with 5A1451 and decodes to exactly 20
 * bytes; each flag then comes from one bit of byte 3 or byte 4. Otherwise every flag stays false.
 * A new bean is returned on each call, never null.
 */
package com.evdeno.lefun.newVersion.utils;

import android.text.TextUtils;

import com.evdeno.nordic.BleUtil;
import com.melroRen.tjdmain.Dev;

import libs.tjd_module_base.log.core.TJDLog;

public class OtherFunctionUtils {

    public static OtherFunctionBean getOtherFunction() {
        OtherFunctionBean otherFunction = new OtherFunctionBean();
        String msg = Dev.get_otherFunction();
        TJDLog.log("OtherFunctionBean hex = "+msg);
        // Otherwise, including empty input, the bean is returned with all flags false.
        if (!TextUtils.isEmpty(msg) && msg.startsWith("5A1451")) {
            byte[] bytes = BleUtil.hexStr2Byte(msg);
            if (bytes.length == 20) {
                // Example: a byte of 0x23 sets bits 0x01, 0x02 and 0x20, giving isSupportQrCode,
                // isSupportMusicTransport and isSupportJLDialPushTJD.
                int index3 = BleUtil.byte2IntLR(bytes[3]);
                otherFunction.isSupportQrCode = (index3 & 0x01) == 0x01;
                otherFunction.isSupportMusicTransport = (index3 & 0x02) == 0x02;
                otherFunction.isSupportDoubleBak = (index3 & 0x04) == 0x04;
                otherFunction.isSupportEndCallRemind = (index3 & 0x08) == 0x08;
                otherFunction.isSupportJLDialPushTJD = (index3 & 0x20) == 0x20;
                otherFunction.isSupportModifyName = (index3 & 0x40) == 0x40;
                otherFunction.isSupportJLWallpaperPushTJD = (index3 & 0x80) == 0x80;
                try {
                    // Example: 0x12 sets bits 0x02 and 0x10, giving isSupportWeather3Day and
                    // isSupportRealtimeHr.
                    int index4 = BleUtil.byte2IntLR(bytes[4]);
                    otherFunction.isJLContactsPushFunction = (index4 &0x01) == 0x01;
                    otherFunction.isSupportWeather3Day = (index4 &0x02) == 0x02;
                    otherFunction.isDisableBT30 = (index4 &0x04) == 0x04;
                    otherFunction.isSupportRealtimeHr = (index4 &0x10) == 0x10;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return otherFunction;
    }

    /**
     * All flags default to false, which is what callers see when the string is absent or does not
     * match.
     */
    public static class OtherFunctionBean {
        public boolean isSupportQrCode = false;
        public boolean isSupportMusicTransport = false;
        public boolean isSupportDoubleBak = false;
        public boolean isSupportEndCallRemind = false;
        public boolean isSupportWeather3Day = false;
        public boolean isSupportJLDialPushTJD = false;
        public boolean isSupportModifyName = false;
        public boolean isSupportJLWallpaperPushTJD = false;
        public boolean isJLContactsPushFunction = false;
        public boolean isDisableBT30 = false;
        public boolean isSupportRealtimeHr = false;
    }
}
