/*
 * Holds one third-party ad unit with its sdk id and a proportion weight, comparable by that
 * weight.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

public class ThirdPartAdvert implements Comparable<ThirdPartAdvert> {
    private int prop;

    private String unitId;

    private int sdkId;

    public int getProportion() {
        return prop;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getSdkId() {
        return sdkId;
    }

    /**
     * Orders ascending by prop, so prop 2 sorts before prop 5 because 2 - 5 gives -3.
     */
    @Override
    public int compareTo(@NonNull ThirdPartAdvert o) {
        return this.prop - o.prop;
    }
}
