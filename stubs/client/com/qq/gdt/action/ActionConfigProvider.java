// Stand-in for the ActionConfigProvider of Tencent's GDT conversion-action SDK: reporting is on once
// the SDK has a context to report with.
package com.qq.gdt.action;

import android.content.Context;

public class ActionConfigProvider {

    public static Config getConfig(Context context) {
        return new Config(context != null);
    }

    public static class Config {
        private final boolean reportEnabled;

        Config(boolean reportEnabled) {
            this.reportEnabled = reportEnabled;
        }

        public boolean isReportEnabled() {
            return reportEnabled;
        }
    }
}
