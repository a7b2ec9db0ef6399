/*
 * One method that returns the ICCIDs as a String array. Each implementer decides what it returns
 * when no SIM is present.
 */
package com.ss.android.common.iccid.cache;

/**
 * Gives the ICCIDs of the device's SIM cards.
 */
public interface IccIdSource {
    String[] getIccIds();
}
