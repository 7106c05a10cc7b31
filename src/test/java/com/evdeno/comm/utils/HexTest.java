package com.evdeno.comm.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Hex as LeAEDevice uses it: frames sent as hex text become bytes, and received bytes are
 * broadcast as upper-case hex.
 */
public class HexTest {
    @Test
    public void framesRoundTripInUpperCase() {
        byte[] frame = {(byte) 0xAB, 0x04, 0x00, (byte) 0xFF, 0x7F, (byte) 0x80};
        assertEquals("AB0400FF7F80", Hex.Bytes2HexStr_f(frame));
        assertArrayEquals(frame, Hex.HexChars2Bytes("ab0400ff7f80".toCharArray()));
        assertArrayEquals(frame, Hex.HexChars2Bytes(Hex.Bytes2HexStr_f(frame).toCharArray()));
    }
}
