/*
 * Holds one ad unit's settings as five integers. It has getters only, so code outside can read
 * these values but cannot change them once the object is filled.
 */
package com.evmeria.raymanga.api.model;

public class AdUnit {

    private int ad_unit_id;

    private int stint_count;

    private int interval_time;

    private int ad_type;

    private int order;

    public int getAd_unit_id() {
        return ad_unit_id;
    }

    public int getStint_count() {
        return stint_count;
    }

    public int getInterval_time() {
        return interval_time;
    }

    public int getAd_type() {
        return ad_type;
    }

    public int getOrder() {
        return order;
    }
}
