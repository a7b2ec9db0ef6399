/*
 * Wraps BaseLogger with the fixed tag TtAppLogSdk, keeps the constructor's debug flag and the base
 * border strings in public fields, and exposes the base toLines as splitContent.
 */
package library.base.android.common.log.utils;

import com.taldenor.normal.tools.logger.base.BaseLogger;

import java.util.List;

/**
 * Boxed logger of the AppLog reporting classes; debug gates the output.
 */
public class LoggerUtils extends BaseLogger {
    public boolean debug;
    public String leftBorder = linePrefix;
    public String middleBorder = divider;

    public LoggerUtils(boolean debug) {
        super(debug, "TtAppLogSdk");
        this.debug = debug;
    }

    public List<String> splitContent(String content) {
        return toLines(content);
    }
}
