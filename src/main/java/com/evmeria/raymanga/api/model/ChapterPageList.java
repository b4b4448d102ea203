/*
 * Pairs one chapter's info with the list of its pages. Both fields can be replaced through
 * setters.
 */
package com.evmeria.raymanga.api.model;

import java.util.List;

public class ChapterPageList {

    private ChapterInfo info;

    private List<ChapterPage> list;

    public ChapterInfo getInfo() {
        return info;
    }

    public void setInfo(ChapterInfo info) {
        this.info = info;
    }

    public List<ChapterPage> getList() {
        return list;
    }

    public void setList(List<ChapterPage> list) {
        this.list = list;
    }
}
