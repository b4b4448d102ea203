/*
 * Holds a list of DisplayPageConfig read from display_page_config, the field name itself.
 * GetEventAdvertResponse reads the same key as a single object instead.
 */
package com.evmeria.raymanga.api.response;

import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.DisplayPageConfig;

import java.util.List;

/**
 * A response for getting configure of layer show.
 */
public class GetEventAdvertConfigResponse extends BaseResponse {

    private List<DisplayPageConfig> display_page_config;

    public List<DisplayPageConfig> getDisplay_page_config() {
        return display_page_config;
    }
}
