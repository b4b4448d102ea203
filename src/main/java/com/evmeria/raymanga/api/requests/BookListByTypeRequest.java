/*
 * Lists books of one type from GET_BOOK_LIST_BY_TYPE, one page at a time in a chosen order,
 * sending type_id, order_type and page_num. Pages are cacheable for 600 seconds, may be retried,
 * and need no token.
 */
package com.evmeria.raymanga.api.requests;

import com.google.gson.annotations.SerializedName;
import com.evmeria.raymanga.api.ApiUrl;
import com.evmeria.raymanga.api.BaseRequest;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.response.BookListByTypeResponse;

public class BookListByTypeRequest extends BaseRequest {
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("order_type")
    private int orderType;
    @SerializedName("page_num")
    private int pageNum;

    public BookListByTypeRequest(int typeId, int orderType, int pageNum) {
        this.typeId = typeId;
        this.orderType = orderType;
        this.pageNum = pageNum;
    }

    @Override
    public ApiUrl getApiUrl() {
        return ApiUrl.GET_BOOK_LIST_BY_TYPE;
    }

    @Override
    public String getCacheKey() {
        // The key runs type, order, page joined by underscores; e.g. typeId 3, orderType 0,
        // pageNum 1 gives "3_0_1". The separators keep combinations like 1 and 23 apart from 12
        // and 3.
        return String.valueOf(typeId) + "_" + String.valueOf(orderType) + "_" + String.valueOf(pageNum);
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return BookListByTypeResponse.class;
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
