package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Home page block header. blockType picks the view type that shows the block, and the adapter may
 * change it through the setter.
 */
public class MarketingBlock {

    @SerializedName("block_type")
    private int blockType;

    private String title;

    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public String getTitle() {
        return title;
    }
}
