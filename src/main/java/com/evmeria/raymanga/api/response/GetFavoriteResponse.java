/*
 * Parses user_favorite_list into UserFavoriteDto items. getUserFavoriteList returns that list
 * without copying, or null when the reply lacks the key.
 */
package com.evmeria.raymanga.api.response;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.model.UserFavoriteDto;

import java.util.List;

public class GetFavoriteResponse extends BaseResponse {
    @SerializedName("user_favorite_list")
    private List<UserFavoriteDto> userFavoriteList;

    public List<UserFavoriteDto> getUserFavoriteList() {
        return userFavoriteList;
    }
}
