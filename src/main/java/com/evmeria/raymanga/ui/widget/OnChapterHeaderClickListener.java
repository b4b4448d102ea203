/*
 * Callbacks for a chapter header: expand, view all, back, favorite, share, read, and newest or hot
 * comments.
 */
package com.evmeria.raymanga.ui.widget;

public interface OnChapterHeaderClickListener {
    /**
     * view
     * */
    void onExpand();
    void onViewAll();

    /**
     * read
     * */
    void onBack();
    void onFavorite();
    void onShare();
    void onRead();

    /**
     * comment
     * */
    void onCommentNewest();
    void onCommentHot();
}
