package com.evmeria.raymanga.api;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.requests.AddFavoriteRequest;
import com.evmeria.raymanga.api.requests.BookCollectionRequest;
import com.evmeria.raymanga.api.response.BookCollectionResponse;
import com.evmeria.raymanga.cache.ACache;
import com.smile.lifeful.OnLoadListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Rule under the browse jobs: a cached reply (here a collection, cached 600 s) is served until it
 * expires; once expired it is fetched again.
 */
public class ApiMangerBrowseTest extends AppTestCase {

    @Test
    public void cachedReplyIsServedUntilItExpires() throws Exception {
        BookCollectionRequest request = new BookCollectionRequest(1);
        assertEquals(310, favoriteCountOfFirstBook(request));

        // the server's count of Moonlit Blade changes: a user adds it to favourites
        TestServer.login();
        post(new AddFavoriteRequest(1));

        assertEquals(310, favoriteCountOfFirstBook(request));

        // the stored entry is given one second of life left, then runs out
        ACache cache = ACache.get(RuntimeEnvironment.getApplication(), "Api");
        cache.put(request.getUrl(), request.getCacheKey(), cache.getAsBinary(request.getUrl(), request.getCacheKey()), 1);
        Thread.sleep(1100);
        assertEquals(311, favoriteCountOfFirstBook(request));
    }

    private static int favoriteCountOfFirstBook(BookCollectionRequest request) {
        BookCollectionResponse response = (BookCollectionResponse) post(request);
        return response.getCollection().getList().get(0).getStatistics().getFavoriteCount();
    }

    private static BaseResponse post(BaseRequest request) {
        BaseResponse[] reply = new BaseResponse[1];
        ApiManger.getInstance().postRequest(request, new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                reply[0] = response;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.waitUntil(() -> reply[0] != null);
        return reply[0];
    }
}
