/*
 * Holds one MarketingBlock header together with its list of MarketingBlockDetail entries, and
 * setters let callers replace either part after the object is built.
 */
package com.evmeria.raymanga.api.model;

import java.util.List;

public class MarketingBlockDto {

    private MarketingBlock info;

    private List<MarketingBlockDetail> list;

    public MarketingBlock getInfo() {
        return info;
    }

    public void setInfo(MarketingBlock info) {
        this.info = info;
    }

    public List<MarketingBlockDetail> getList() {
        return list;
    }

    public void setList(List<MarketingBlockDetail> list) {
        this.list = list;
    }
}
