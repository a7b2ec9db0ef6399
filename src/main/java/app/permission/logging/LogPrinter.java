/*
 * A BaseLogger created with its own enabled flag and tag.
 */
package app.permission.logging;

import com.taldenor.normal.tools.logger.base.BaseLogger;

/**
 * Boxed logger of the GDT reporting classes.
 */
public class LogPrinter extends BaseLogger {
    public LogPrinter(boolean enabled, String tag) {
        super(enabled, tag);
    }
}
