/*
 * Thin wrappers over MD5 and Android Base64. The salted forms apply the encoding twice, appending
 * the salt to the first result.
 */
package com.alsalio.normandie.utils;

import android.util.Base64;

import com.alsalio.android.http.util.MD5;

public class CryptoUtil {

    public static String encodeMD5(String source, String salt) {

        // Example: the MD5 of (the MD5 of source followed by salt).
        return MD5.encode(MD5.encode(source) + salt);
    }

    public static String encodeMD5(String source) {

        return MD5.encode(source);
    }

    public static String encodeBase64(String source, String salt) {

        byte[] result = Base64.encode(source.getBytes(), Base64.NO_WRAP);
        // The salt is appended to the first Base64 text, and the whole is encoded again without
        // line breaks.
        result = Base64.encode((new String(result) + salt).getBytes(), Base64.NO_WRAP);
        return new String(result);
    }

    public static String encodeBase64(String source) {

        byte[] result = Base64.encode(source.getBytes(), Base64.NO_WRAP);
        return new String(result);
    }

    public static String decodeBase64(String source, String salt) {

        byte[] result = Base64.decode(source.getBytes(), Base64.NO_WRAP);
        String plain = new String(result);
        // Reverses the salted encode by dropping as many trailing characters as the salt has, so
        // the same salt must be used; its content is not checked.
        plain = plain.substring(0, plain.length() - salt.length());
        result = Base64.decode(plain.getBytes(), Base64.NO_WRAP);

        return new String(result);
    }

    public static String decodeBase64(String source) {

        byte[] result = Base64.decode(source.getBytes(), Base64.NO_WRAP);
        return new String(result);
    }
}
