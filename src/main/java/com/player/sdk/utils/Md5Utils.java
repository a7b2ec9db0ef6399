/*
 * Hashes the UTF-8 bytes of the text. Each digest byte is masked to 0..255 and written as two hex
 * digits, so 0x0a becomes "0a". Any exception, including the NullPointerException from a null
 * text, is rethrown as IllegalStateException.
 */
package com.player.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 as 32 lower-case hex characters
 */
public class Md5Utils {
    public static String getMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
