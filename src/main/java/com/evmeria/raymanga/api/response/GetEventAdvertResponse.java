/*
 * Parses one DisplayPageConfig and a list of EventAdvert items from the keys display_page_config
 * and event_advert_list. Both keys are taken from the field names under Gson's default naming.
 */
package com.evmeria.raymanga.api.response;

import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.DisplayPageConfig;
import com.evmeria.raymanga.api.model.EventAdvert;

import java.util.List;

public class GetEventAdvertResponse extends BaseResponse {

    private DisplayPageConfig display_page_config;
    private List<EventAdvert> event_advert_list;

    public DisplayPageConfig getDisplay_page_config() {
        return display_page_config;
    }

    public List<EventAdvert> getEvent_advert_list() {
        return event_advert_list;
    }
}
