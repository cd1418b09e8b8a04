package com.up.ads.tool.utils;

import java.security.MessageDigest;

public class StringUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMd5Value(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff makes the byte unsigned, so each byte gives exactly two digits and the
                // result has 32 characters. For example, "abc" gives
                // 900150983cd24fb0d6963f7d28e17f72.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a null value, gives "".
            return "";
        }
    }
}
