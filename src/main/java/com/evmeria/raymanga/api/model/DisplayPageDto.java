/*
 * Pairs a page's DisplayPage info with a list of ad unit ids, both read from snake_case keys.
 */
package com.evmeria.raymanga.api.model;

import java.util.List;

public class DisplayPageDto {

    private DisplayPage display_info;

    private List<Integer> unit_id_list;

    public DisplayPage getDisplay_info() {
        return display_info;
    }

    public List<Integer> getUnit_id_list() {
        return unit_id_list;
    }
}
