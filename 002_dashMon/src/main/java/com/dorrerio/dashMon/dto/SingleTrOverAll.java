/*
 * Holds one map from string keys to SingleTrMap values; the setter swaps in a whole new map rather
 * than merging entries.
 */
package com.dorrerio.dashMon.dto;

import java.util.HashMap;

public class SingleTrOverAll {

    /**
     * Not initialised, so this stays null until setSingleTrMap runs, and toString then prints
     * null.
     */
    HashMap<String, SingleTrMap> singleTrMap;

    public HashMap<String, SingleTrMap> getSingleTrMap() {
        return singleTrMap;
    }

    public void setSingleTrMap(HashMap<String, SingleTrMap> singleTrMap) {
        this.singleTrMap = singleTrMap;
    }

    @Override
    public String toString() {
        return "SingleTrOverAll{" +
                "singleTrMap=" + singleTrMap +
                '}';
    }
}
