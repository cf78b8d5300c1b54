package com.baidu.pushcore;

import java.security.MessageDigest;

/**
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex characters; if hashing throws, the
 * input string is returned unchanged.
 */
public class Md5Util {

    public static String md5(String data) {
        String result = data;
        try {
            MessageDigest MD5 = MessageDigest.getInstance("MD5");
            MD5.update(data.getBytes("UTF-8"));
            byte[] res = MD5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < res.length; i++) {
                // A byte below 0x10 yields one hex digit, so a 0 is prepended: byte 10 gives "a"
                // and is written as "0a", keeping exactly two characters per byte.
                if (Integer.toHexString(0xFF & res[i]).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & res[i]));
                else {
                    sb.append(Integer.toHexString(0xFF & res[i]));
                }
            }
            result = sb.toString();
        } catch (Exception ignored) {
        }
        return result;
    }
}
