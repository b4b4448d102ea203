/*
 * Callbacks for a chapter footer's favorite, like, Facebook and share actions.
 */
package com.evmeria.raymanga.ui.widget;

public interface OnChapterFooterClickListener {
    /**
     * functions
     * */
    void onFavorite();
    void onLike();

    /**
     * share
     * */
    void onFacebook();
    void onShare();
}
