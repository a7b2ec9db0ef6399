// Stand-in for the util.HexUtil of Tencent's GDT conversion-action SDK: bytes to lower-case hex.
package com.qq.gdt.action.util;

public class HexUtil {
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
