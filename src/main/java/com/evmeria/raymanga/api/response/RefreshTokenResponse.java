/*
 * Adds nothing to LoginResponse, so a reply parsed into it has exactly LoginResponse's fields.
 */
package com.evmeria.raymanga.api.response;

public class RefreshTokenResponse extends LoginResponse {
}
