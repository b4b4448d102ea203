/*
 * Holds a list of DisplayPageDto read from the JSON key disaplay_page_list, which is the field
 * name itself under Gson's default naming.
 */
package com.evmeria.raymanga.api.response;

import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.DisplayPageDto;

import java.util.List;

/**
 * a response for getting all DisplayPage.
 */
public class GetAllDisplayPageResponse extends BaseResponse {

    private List<DisplayPageDto> disaplay_page_list;

    public List<DisplayPageDto> getDisaplay_page_list() {
        return disaplay_page_list;
    }
}
