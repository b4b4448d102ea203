/*
 * Adds no fields, so a reply parsed into it carries only what BaseResponse holds.
 */
package com.evmeria.raymanga.api.response;

import com.evmeria.raymanga.api.BaseResponse;

public class DeleteMessageResponse extends BaseResponse {
}
