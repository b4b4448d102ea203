/*
 * Fetches several books at once from GET_BOOK_LIST by sending their ids as the array book_id_list.
 * Results are cacheable for 600 seconds, may be retried, and need no token.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.BookListResponse;

import java.util.List;

public class BookListRequest extends BaseRequest {
    @SerializedName("book_id_list")
    private List<Integer> bookIds;

    public BookListRequest(List<Integer> bookIds) {
        this.bookIds = bookIds;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_BOOK_LIST;
    }

    @Override
    public String getCacheKey() {
        // String.valueOf uses the list's toString; for standard lists, ids 4 and 9 give "[4, 9]"
        // and a null list gives "null". The same ids in another order therefore give another key.
        return String.valueOf(bookIds);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BookListResponse.class;
    }

    @Override
    public int getCacheTimeoutSec() {
        return 600;
    }

    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public boolean needToken() {
        return false;
    }
}
