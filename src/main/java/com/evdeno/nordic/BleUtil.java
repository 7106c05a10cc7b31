package com.evdeno.nordic;

import com.evdeno.comm.utils.Hex;

/**
 * Byte helpers of the link: hex text is upper case, two digits a byte, no separators.
 */
public class BleUtil {
    /** Example: {0xAB, 0x04, 0x01, 0x52} gives "AB040152". */
    public static String byte2HexStr(byte[] data) {
        return Hex.Bytes2HexStr_f(data);
    }

    /** Example: "5A0625" gives {0x5A, 0x06, 0x25}. */
    public static byte[] hexStr2Byte(String hex) {
        return Hex.HexChars2Bytes(hex.toCharArray());
    }

    /** The byte as an unsigned value: (byte) 0xFF gives 255. */
    public static int byte2IntLR(byte b) {
        return b & 0xFF;
    }
}
