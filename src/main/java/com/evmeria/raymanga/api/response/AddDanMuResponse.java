/*
 * Reads a single uuid string from the reply, which is null when the key is absent.
 */
package com.evmeria.raymanga.api.response;

import com.evmeria.raymanga.api.BaseResponse;

public class AddDanMuResponse extends BaseResponse {

    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
