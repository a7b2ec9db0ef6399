// Stand-in for the SdkVersion of Tencent's GDT conversion-action SDK: the version of this stand-in.
package com.qq.gdt.action;

public class SdkVersion {
    public static String getVersion() {
        // A fixed string here, not the library's version.
        return "stand-in-1.0";
    }
}
