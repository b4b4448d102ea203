/*
 * Holds one advert block: its ids, a weekday number, an image URL, and a link given as a type plus
 * context, with three free-form extend strings. It has getters only and no setters, so every value
 * comes from whatever fills the fields.
 */
package com.evmeria.raymanga.api.model;

public class AdvertBlock {

    private int advert_block_id;

    private int week;

    /**
     * The field is named postion_id, and its getter keeps that spelling, so a field-name based
     * mapping only looks for the key written exactly this way.
     */
    private int postion_id;

    private String image_url;

    private int link_type;

    private String link_context;

    private String extend_1;

    private String extend_2;

    private String extend_3;

    public int getAdvert_block_id() {
        return advert_block_id;
    }

    public int getWeek() {
        return week;
    }

    public int getPostion_id() {
        return postion_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_context() {
        return link_context;
    }

    public String getExtend_1() {
        return extend_1;
    }

    public String getExtend_2() {
        return extend_2;
    }

    public String getExtend_3() {
        return extend_3;
    }
}
