// Stand-in for the util.TextUtil of Tencent's GDT conversion-action SDK.
package com.qq.gdt.action.util;

import java.util.Locale;

public class TextUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
