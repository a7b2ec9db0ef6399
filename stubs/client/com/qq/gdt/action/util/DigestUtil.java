// Stand-in for the util.DigestUtil of Tencent's GDT conversion-action SDK: MD5 of a text, in hex.
package com.qq.gdt.action.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DigestUtil {
    public static String digest(String text) {
        try {
            return HexUtil.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            GDTLogger.debug("digest failed", e);
            return null;
        }
    }
}
