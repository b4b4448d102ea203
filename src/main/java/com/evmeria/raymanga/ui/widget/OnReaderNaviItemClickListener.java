/*
 * Callbacks for the reader's navigation controls: next and previous chapter, chapter list, back,
 * favorite, share and comments, plus onProgressChanged, which receives the new progress as an int.
 */
package com.evmeria.raymanga.ui.widget;

public interface OnReaderNaviItemClickListener {
    /**
     * 观看下一章漫画.
     * */
    void onNextClicked();
    /**
     * 观看上一章漫画.
     * */
    void onPreviousClicked();
    /**
     * 显示漫画目录.
     * */
    void onChapterListClicked();
    /**
     * 返回上一个界面.
     * */
    void onBackClicked();
    /**
     * 收藏当前阅读的漫画.
     * */
    void onFavoriteClicked();
    /**
     * 分享当前阅读的漫画.
     * */
    void onShareClicked();
    /**
     * 跳转到漫画评论.
     * */
    void onCommentClicked();

    /**
     * 漫画进度改变时的回调.
     * */
    void onProgressChanged(int progress);
}
