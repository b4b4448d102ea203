/*
 * Represents a purchasable product parsed by Gson from JSON. The type field is meant to hold one
 * of the PRODUCT_TYPE constants and channel one of the CHANNEL constants. The order field fixes
 * display order through compareTo. Fields have only getters, so instances are filled by
 * deserialization.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class Product implements Comparable<Product> {

    /**
     * 渠道(1谷歌)
     */
    public static final int CHANNEL_GOOGLE = 1;

    /**
     * 产品类型(1：钻石，2：点券，3：vip, 4:订阅VIP)
     */
    public static final int PRODUCT_TYPE_IN_APP_DIAMOND = 1;
    public static final int PRODUCT_TYPE_IN_APP_TICKET = 2;
    public static final int PRODUCT_TYPE_IN_APP_VIP = 3;
    public static final int PRODUCT_TYPE_SUBS_VIP = 4;

    /**
     * channel, type, limit and the reward counts have no SerializedName, so Gson binds them to
     * keys matching their field names.
     */
    private int channel;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("third_product_id")
    private String thirdProductId;

    private int type;

    private int limit;

    private String detail;

    private int discount;

    private String title;

    private int vip;

    private int ticket;

    private int diamond;

    private int order;

    public String getProductId() {
        return productId;
    }

    public int getChannel() {
        return channel;
    }

    public String getThirdProductId() {
        return thirdProductId;
    }

    public int getType() {
        return type;
    }

    public int getLimit() {
        return limit;
    }

    public String getDetail() {
        return detail;
    }

    public int getDiscount() {
        return discount;
    }

    public String getTitle() {
        return title;
    }

    public int getVip() {
        return vip;
    }

    public int getTicket() {
        return ticket;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Sorts ascending by order through Integer.compare, which cannot overflow the way subtraction
     * could. For example, orders 3 and 1 give 1, so the product with order 1 comes first. Equal
     * orders compare as 0, so their relative position depends on the sort algorithm used.
     */
    @Override
    public int compareTo(Product o) {
        return Integer.compare(getOrder(), o.getOrder());
    }
}
