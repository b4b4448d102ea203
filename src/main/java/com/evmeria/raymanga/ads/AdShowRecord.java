/*
 * Holds per-ad display state that AdSPrefsUtils serializes to JSON: a record date string, a show
 * count and the last show time. Defaults of empty and zero mark an unused record.
 */
package com.evmeria.raymanga.ads;

public class AdShowRecord {
    private String recordDate = "";
    private int showCount = 0;
    private long lastShowTime = 0;

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }
}
