/*
 * Covers the switch between API hosts in two ways. The first test makes real logins against the
 * stub server with the first host down, counts each login failure and reads BaseUrl's current API
 * address after each one. The second drives a ServerAddress object directly to check its per-host
 * error count, its wrap-around from the last host back to the first, and the priority of a host
 * added later.
 */
package com.evmeria.raymanga.api;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.response.LoginResponse;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/**
 * With the first API host down, three failed requests within a minute move the app to the
 * backup host, where the next login succeeds. Then the counting rule of ServerAddress.
 */
public class BaseUrlTest extends AppTestCase {

    @Test
    public void threeErrorsSwitchToBackupHostAndLoginSucceeds() throws Exception {
        mServer.setHostDown("api1.comicsite.example", true);
        AtomicInteger errors = new AtomicInteger();
        for (int i = 1; i <= 3; i++) {
            login(errors);
            // A final copy of the loop counter for the lambda.
            int expected = i;
            TestServer.waitUntil(() -> errors.get() == expected);
            // Errors 1 and 2 leave the address on api1; the third moves it to api2.
            assertEquals(i < 3 ? "http://api1.comicsite.example/" : "http://api2.comicsite.example/",
                    BaseUrl.getInstance().getServerUrl(BaseUrl.SERVER_TYPE_API));
        }

        login(errors);
        TestServer.waitUntil(() -> UserInfoHelper.getInstance().isLogin());
        // The fourth login goes to api2 and succeeds, so the error count stays at 3.
        assertEquals(3, errors.get());
    }

    /**
     * Logs in with the seeded account, counting each failure through onError. The second argument
     * of OnLoadLifefulListener is a supplier that always answers true.
     */
    private static void login(AtomicInteger errors) {
        UserInfoHelper.getInstance().login("reader@comicsite.example", "reader123",
                Config.getInstance().getUniqueInfo(RuntimeEnvironment.getApplication()),
                new OnLoadLifefulListener<>(new OnLoadListener<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                    }

                    @Override
                    public void onError(String error) {
                        errors.incrementAndGet();
                    }
                }, () -> true));
    }

    @Test
    public void everyThirdErrorMovesOnAndTheLastHostWrapsAround() {
        // Two hosts, starting on the first.
        ServerAddress address = new ServerAddress(BaseUrl.SERVER_TYPE_IMAGE, Arrays.asList("http://a/", "http://b/"));
        address.recordError();
        address.recordError();
        assertEquals("http://a/", address.getAddress());
        // Third error on a, so the address moves to b.
        address.recordError();
        assertEquals("http://b/", address.getAddress());
        // The count starts again on the new host.
        address.recordError();
        address.recordError();
        assertEquals("http://b/", address.getAddress());
        // Third error on b, the last host, so the address wraps back to a.
        address.recordError();
        assertEquals("http://a/", address.getAddress());

        // A host given by the server goes first and is used at once.
        address.addAddress("http://b/");
        // The address was a; adding b puts it first and makes it current at once.
        assertEquals("http://b/", address.getAddress());
    }
}
