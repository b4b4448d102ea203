/*
 * Describes one entry inside a marketing block: its own id, the parent block id, a position, an
 * image given both as an id and as a nested Images object, a link given as a type plus content,
 * and three extend strings. Gson fills it from snake_case keys. Every field also has a setter, so
 * the object can be changed in place after parsing.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

public class MarketingBlockDetail {

    @SerializedName("marketing_block_detail_id")
    private int marketingBlockDetailId;

    @SerializedName("marketing_block_id")
    private int marketingBlockId;

    /**
     * The Java name is positionId, but the JSON key it reads is postion_id, written exactly that
     * way. Keep the annotation if the field is renamed.
     */
    @SerializedName("postion_id")
    private int positionId;

    @SerializedName("image_id")
    private int imageId;

    /**
     * This field has no annotation, so it is filled from the key "image". The setters update image
     * and imageId separately, and neither keeps the other in step.
     */
    private Images image;

    @SerializedName("link_type")
    private int linkType;

    /**
     * Mapped from link_content, which is a different key from AdvertBlock's link_context.
     */
    @SerializedName("link_content")
    private String linkContent;

    @SerializedName("extend_1")
    private String extend1;

    @SerializedName("extend_2")
    private String extend2;

    @SerializedName("extend_3")
    private String extend3;

    /**
     * The three extend values are plain strings that are stored and returned unchanged.
     */
    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public Images getImage() {
        return image;
    }

    public void setImage(Images image) {
        this.image = image;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public int getLinkType() {
        return linkType;
    }

    /**
     * The link type and link content are set independently, so a caller that changes one should
     * check the other still matches.
     */
    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getMarketingBlockDetailId() {
        return marketingBlockDetailId;
    }

    public void setMarketingBlockDetailId(int marketingBlockDetailId) {
        this.marketingBlockDetailId = marketingBlockDetailId;
    }

    public int getMarketingBlockId() {
        return marketingBlockId;
    }

    public void setMarketingBlockId(int marketingBlockId) {
        this.marketingBlockId = marketingBlockId;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
}
