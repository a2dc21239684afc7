/*
 * Hex strings are lowercase with two digits per byte, and null input gives null in both
 * directions.
 */
package com.ixsano.utils;

/**
 * Utility method for converting byte to Hex string &  Hex string to bytes
 */

public class HexEncoder {
    public static String bytesToHex(byte[] buf) {
        if (buf == null) {
            return null;
        }
        String result = "";
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps negative bytes to 0..255, and single digits get a leading
            // zero: -1 becomes "ff" and 10 becomes "0a".
            if ((buf[i] & 0x00FF) < 0x10) {
                result = result + "0" + Integer.toHexString(buf[i] & 0x00FF);
            } else {
                result = result + Integer.toHexString(buf[i] & 0x00FF);
            }
        }
        return result;
    }

    public static byte[] hexToBytes(String strhex) {
        if (strhex == null) {
            return null;
        }
        int l = strhex.length();
        if (l < 2) {
            return null;
        }
        // Under two characters gives null. An odd trailing character is dropped, so "abc" yields
        // one byte 0xab, and a non-hex pair makes parseInt throw.
        byte[] b = new byte[l / 2];
        for (int i = 0; i < l / 2; i++) {
            b[i] = (byte) Integer.parseInt(strhex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }
}
