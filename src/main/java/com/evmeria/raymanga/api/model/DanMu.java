/*
 * Holds one bullet comment: a uuid, the sender id, the text, a color string and a time point. Its
 * identity depends only on the uuid, so two DanMu objects with the same uuid count as equal and
 * hash the same in sets or maps, whatever their content.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.Nullable;

/**
 * Function:弹幕信息
 */

public class DanMu {

    /**
     * The uuid is the only value used in equals and hashCode. It must be non-null before either is
     * called, or a NullPointerException is thrown.
     */
    private String uuid;

    private int userId;

    //弹幕内容
    private String content;

    //显示颜色
    private String color;

    //弹幕显示的时间点
    private long time;

    /**
     * Sets only uuid, userId and content. The color stays null and the time stays 0 unless Gson
     * fills them.
     */
    public DanMu(String uuid, int userId, String content) {
        this.uuid = uuid;
        this.userId = userId;
        this.content = content;
    }

    public String getUuid() {
        return uuid;
    }

    public int getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        // Returns the uuid's hash so that it agrees with equals, which also looks only at the
        // uuid.
        return uuid.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }

        // Requires the exact same runtime class, so a subclass instance is never equal to a plain
        // DanMu even when the uuid matches.
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        DanMu danMu = (DanMu) obj;

        return this.uuid.equals(danMu.uuid);
    }
}
