package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ChapterPage implements Comparable<ChapterPage> {

    @SerializedName("chapter_page_id")
    private int chapterPageId;

    @SerializedName("page_num")
    private int pageNum;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Size of the page image in pixels, used to scale it to the screen width before it loads.
     */
    @SerializedName("image_width")
    private int imageWidth;

    @SerializedName("image_height")
    private int imageHeight;

    public int getChapterPageId() {
        return chapterPageId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Ascending page number.
     */
    @Override
    public int compareTo(@NonNull ChapterPage o) {
        return Integer.compare(this.pageNum, o.pageNum);
    }
}
