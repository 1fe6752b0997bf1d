package com.landelin.ygtool.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The final hash of a request token. ProtocolBill and RetrofitClient build the text (MD5 token,
 * the sorted self id, version and timestamp, the MD5 token again, all lower-cased) and send
 * hash(text) as the "token" parameter.
 */
public class HashUtil {

    /**
     * SHA-1 of the UTF-8 bytes of str, as 40 lowercase hex characters. Returns "" if SHA-1 is
     * unavailable.
     */
    public static String hash(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] result = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(result.length * 2);
            for (byte b : result) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
