/*
 * Receives the ChapterInfo of a clicked chapter item, plus an onOutterListClicked callback with no
 * arguments.
 */
package com.evmeria.raymanga.ui.widget;

import com.evmeria.raymanga.api.model.ChapterInfo;

public interface OnChapterListClickedListener {
    void onChapterItemClicked(ChapterInfo chapterInfo);

    void onOutterListClicked();

}
