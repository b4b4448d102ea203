/*
 * Holds display settings for a page: its id, a count limit, an interval and a fixed position. The
 * interval is kept as a long, unlike the int interval in AdUnit.
 */
package com.evmeria.raymanga.api.model;

public class DisplayPageConfig {

    private int display_page_id;

    private int stint_count;

    /**
     * This is a long, so large time values parse without overflowing an int.
     */
    private long interval_time;

    private int fixed_pos;

    public int getDisplay_page_id() {
        return display_page_id;
    }

    public int getStint_count() {
        return stint_count;
    }

    public long getInterval_time() {
        return interval_time;
    }

    public int getFixed_pos() {
        return fixed_pos;
    }
}
