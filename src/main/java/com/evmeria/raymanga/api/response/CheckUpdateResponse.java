/*
 * Reads the last_version object of a reply into an AppVersion. getLastVersion returns null when
 * the reply has no such key.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.AppVersion;

public class CheckUpdateResponse extends BaseResponse {
    @SerializedName("last_version")
    private AppVersion lastVersion;

    public AppVersion getLastVersion() {
        return lastVersion;
    }
}
