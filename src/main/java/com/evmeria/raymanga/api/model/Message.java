/*
 * Gson fills these fields from the server's snake_case keys through @SerializedName, and the
 * setters let a message be built or changed locally as well. compareTo looks only at createTime,
 * so sorting a list of messages puts the most recent first. Two messages with the same createTime
 * compare as equal, so a sorted set would keep only one of them.
 */
package com.evmeria.raymanga.api.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Inbox or push message. linkType says what a tap opens (1 comment, 2 book, 3 message detail,
 * 4 web page) and linkContext carries the target, such as "bookId_chapterId_commentId" or a URL.
 */
public class Message implements Comparable<Message> {

    @SerializedName("message_id")
    private String messageId;

    /**
     * Boxed, so a reply without link_type leaves this null rather than 0; unboxing it without a
     * null check throws.
     */
    @SerializedName("link_type")
    private Integer linkType;

    private String title;

    private String context;

    @SerializedName("img_url")
    private String imgUrl;

    private int sex;

    @SerializedName("link_context")
    private String linkContext;

    @SerializedName("create_time")
    private long createTime;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Integer getLinkType() {
        return linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLinkContext() {
        return linkContext;
    }

    public void setLinkContext(String linkContext) {
        this.linkContext = linkContext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Newest first.
     */
    @Override
    public int compareTo(@NonNull Message o) {
        // The arguments are swapped. With this.createTime 100 and o.createTime 200 the result is
        // positive, so this sorts after o. Long.compare avoids the overflow that subtracting and
        // casting to int could give.
        return Long.compare(o.createTime, this.createTime);
    }
}
