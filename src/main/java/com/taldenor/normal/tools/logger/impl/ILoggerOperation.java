package com.taldenor.normal.tools.logger.impl;

/**
 * Logging contract for channel classes; the implementations shown forward every call to the
 * TalmeRelSdk logger.
 */
public interface ILoggerOperation {
    void log(String tag,Object message);
    void warn(String tag,String message);
    void error(Throwable e,String tag);
}
