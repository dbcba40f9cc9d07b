package com.example.id_photo.utils;

import java.util.Base64;

/**
 * Base64 text for images kept in SharedPreferences: standard alphabet on one line, so
 * java.util.Base64.getDecoder() reads it back.
 */
public class BASE64Encode {

    /**
     * Encodes the bytes on one line. Null gives null.
     */
    public static String getBASE64(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Decodes Base64 text back to bytes; line breaks are skipped. Null or text that does not
     * decode gives null.
     */
    public static byte[] generateImage(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
