package com.taldenor.data.report.tt.impl;

/**
 * OAid SDK Listener
 * receive the result
 */
public interface ISupportListener {

    /**
     * The method to receive OAid data
     * @param jsStr OAid data in json string format
     */
    void result(String jsStr);

}
