package com.evmeria.raymanga.api.response;

import com.evmeria.raymanga.api.BaseResponse;

/**
 * Reply of ChapterPageRecommendRequest. Nothing reads its content, so it parses only the fields of
 * BaseResponse.
 */
public class ChapterPageRecommendResponse extends BaseResponse {
}
