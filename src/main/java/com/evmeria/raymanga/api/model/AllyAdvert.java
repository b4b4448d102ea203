/*
 * Describes one advert from an external SDK: an SDK id, a unit id string, a prop weight and three
 * extend strings, all filled from JSON by Gson. Because it is Comparable, a list of these can be
 * sorted by prop.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class AllyAdvert implements Comparable<AllyAdvert> {

    @SerializedName("sdk_id")
    private int sdkId;

    private int prop;

    @SerializedName("unit_id")
    private String unitId;

    @SerializedName("extend_1")
    private String extend1;

    @SerializedName("extend_2")
    private String extend2;

    @SerializedName("extend_3")
    private String extend3;

    public int getSdkId() {
        return sdkId;
    }

    public int getProp() {
        return prop;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    @Override
    public int compareTo(AllyAdvert o) {
        // Sorts in ascending order of prop. For example, prop 3 against prop 5 gives -2, so the
        // advert with prop 3 comes first.
        return this.prop - o.prop;
    }
}
