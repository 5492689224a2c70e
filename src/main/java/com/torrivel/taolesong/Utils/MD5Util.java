/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text.
 */
package com.torrivel.taolesong.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * MD5 加密，返回32位小写十六进制
     */
    public static String string2MD5(String inStr) {
        try {
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(inStr.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexValue = new StringBuilder();
            for (byte b : md5Bytes) {
                // Masking turns a signed byte into the range 0 to 255; -1 becomes 255, which
                // prints as "ff".
                int val = b & 0xff;
                // Values under 16 need a leading zero so each byte yields two characters; 10
                // becomes "0a".
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
