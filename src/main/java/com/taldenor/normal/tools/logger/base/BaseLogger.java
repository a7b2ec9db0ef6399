/*
 * Implements ILoggerOperation by sending all three levels through one private print, at DEBUG,
 * WARN or ERROR priority. print checks enabled first. It writes the top border and the method
 * line. When the message text is not empty, it adds a dotted divider and one prefixed line per
 * message line. It always ends with the bottom border. The tag and border strings are public
 * fields read on every call, so a change takes effect with the next block.
 */
package com.taldenor.normal.tools.logger.base;

import android.util.Log;

import com.taldenor.normal.tools.logger.impl.ILoggerOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Boxed logger: each call prints a block of android.util.Log lines, "Method:<tag>" and then the
 * message lines, only while enabled.
 */
public class BaseLogger implements ILoggerOperation {
    public boolean enabled;
    public String tag;
    public String topBorder = "┌────────────────────────────────────────────────────────";
    public String linePrefix = "│";
    public String divider = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    public String bottomBorder = "└────────────────────────────────────────────────────────";

    public BaseLogger(boolean enabled, String tag) {
        this.enabled = enabled;
        this.tag = tag;
    }

    public String toText(Object msg) {
        if (msg instanceof Throwable) {
            // A Throwable becomes its full stack trace, so error prints one boxed line for each
            // trace line.
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }

    public List<String> toLines(Object msg) {
        // split drops trailing empty strings. "a\n\nb" gives three lines with a blank middle one,
        // while "a\n\n" gives only one line.
        return new ArrayList<>(Arrays.asList(toText(msg).split("\n")));
    }

    private void print(int priority, String method, Object msg) {
        if (!enabled) {
            return;
        }
        Log.println(priority, tag, topBorder);
        Log.println(priority, tag, linePrefix + "\u3000Method:" + method);
        // A null message, or one whose text is empty, prints just the method line between the two
        // borders.
        if (msg != null && !toText(msg).equals("")) {
            Log.println(priority, tag, divider);
            for (String line : toLines(msg)) {
                Log.println(priority, tag, linePrefix + "\u3000" + line);
            }
        }
        Log.println(priority, tag, bottomBorder);
    }

    @Override
    public void log(String method, Object msg) {
        print(Log.DEBUG, method, msg);
    }

    @Override
    public void warn(String method, String msg) {
        print(Log.WARN, method, msg);
    }

    @Override
    public void error(Throwable e, String method) {
        print(Log.ERROR, method, e);
    }
}
