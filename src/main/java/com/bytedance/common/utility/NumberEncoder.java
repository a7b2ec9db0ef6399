/*
 * Turns a string into lowercase hex, two digits per UTF-8 byte; null stays null and an empty
 * string gives an empty string.
 */
package com.bytedance.common.utility;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a phone number as the hex of its UTF-8 bytes, so it is not sent as plain digits.
 */
public class NumberEncoder {
    public static String encode(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : number.getBytes(StandardCharsets.UTF_8)) {
            // Masking after the shift drops sign extension, so a byte such as 0xE4 still gives
            // "e4"; the input "13" gives "3133".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
