/*
 * Gson model of the update-check result, whose snake_case keys map onto the fields through
 * SerializedName while title and description are matched by name. Only getters exist, so values
 * come only from parsing, and a missing key leaves 0 or null.
 */
package com.evmeria.raymanga.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Latest published version from the update check. updateType 1 is an optional update, 2 a forced
 * one.
 */
public class AppVersion {

    @SerializedName("version_code")
    private int versionCode;

    @SerializedName("version_name")
    private String versionName;

    private String title;

    private String description;

    @SerializedName("update_type")
    private int updateType;

    @SerializedName("update_url")
    private String updateUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
