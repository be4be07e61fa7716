/*
 * Hashes UTF-8 text with MD5 and returns the digest as hex.
 */
package com.quareto.sociax.thinksnsbase.utils;

import java.security.MessageDigest;

public class MD5 {
    /**
     * 32 位小写十六进制
     */
    public static String encryptMD5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // & 0xff makes the byte unsigned and %02x pads it; e.g. -1 becomes ff and 10 becomes
            // 0a, so 16 bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
