/*
 * Holds a display page id and a fixed position, both read-only.
 */
package com.evmeria.raymanga.api.model;

public class DisplayPage {

    private int display_page_id;

    private int fixed_pos;

    public int getDisplay_page_id() {
        return display_page_id;
    }

    public int getFixed_pos() {
        return fixed_pos;
    }
}
