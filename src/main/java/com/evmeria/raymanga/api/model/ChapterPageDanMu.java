/*
 * Holds the bullet comments for one chapter page: the page id, a count, a top list and the full
 * list. Field names have no annotations, so the JSON keys are the camelCase names themselves.
 */
package com.evmeria.raymanga.api.model;

import java.util.List;

public class ChapterPageDanMu {

    private int pageId;

    private int count;

    private List<DanMu> topList;

    private List<DanMu> danMuList;

    public int getPageId() {
        return pageId;
    }

    public int getCount() {
        return count;
    }

    public List<DanMu> getTopList() {
        return topList;
    }

    /**
     * Only topList can be replaced after parsing; danMuList has a getter only.
     */
    public void setTopList(List<DanMu> topList) {
        this.topList = topList;
    }

    public List<DanMu> getDanMuList() {
        return danMuList;
    }
}
