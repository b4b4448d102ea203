/*
 * Base for API requests. Subclasses declare the endpoint, response class, cache key and lifetime,
 * and whether a token and retries apply. ApiManger reads these, and Gson serializes the timestamp
 * and terminal fields into the body.
 */
package com.evmeria.raymanga.api;

import com.evmeria.raymanga.api.model.Terminal;
import com.evmeria.raymanga.config.Config;

public abstract class BaseRequest {
    protected long timestamp;
    private Terminal terminal;

    public BaseRequest() {
        timestamp = System.currentTimeMillis();
        terminal = Config.getInstance().getTerminal();
    }

    public abstract String getCacheKey();

    public abstract int getCacheTimeoutSec();

    public abstract ApiUrl getApiUrl();

    public abstract Class<? extends BaseResponse> getResponseClass();

    public abstract boolean needToken();

    public abstract boolean canRetry();

    public long getTimestamp() {
        return timestamp;
    }

    protected void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return getApiUrl().getUrl();
    }

}
