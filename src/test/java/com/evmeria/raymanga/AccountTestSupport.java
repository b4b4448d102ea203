package com.evmeria.raymanga;


import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.stubserver.StubServer;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the account tests (area "Account").
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    public static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * Registers a new e-mail account through the app's own UserInfoHelper (it is then logged in,
     * with an unverified e-mail) and waits until the session is stored.
     */
    public static void registerByEmail(String email, String nickname, String password) {
        UserInfoHelper.getInstance().registerByEmail(email, nickname, password, 1,
                Config.getInstance().getUniqueInfo(RuntimeEnvironment.getApplication()),
                new OnLoadLifefulListener<>(null, () -> true));
        TestServer.waitUntil(() -> UserInfoHelper.getInstance().isLogin());
    }

    /**
     * A field of the stub server's user with this account (Store.User keeps them package-private).
     */
    public static Object serverUser(StubServer server, String account, String field) {
        try {
            Method find = server.getStore().getClass().getDeclaredMethod("findUser", String.class);
            find.setAccessible(true);
            Object user;
            synchronized (server.getStore()) {
                user = find.invoke(server.getStore(), account);
            }
            Field f = user.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(user);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records the LoginEvents posted on the app's EventBus.
     */
    public static class LoginEvents {
        public final List<Boolean> logins = new ArrayList<>();

        public static LoginEvents register() {
            LoginEvents events = new LoginEvents();
            EventBus.getDefault().register(events);
            return events;
        }

        @Subscribe
        public void onLoginEvent(LoginEvent event) {
            synchronized (logins) {
                logins.add(event.isLogin());
            }
        }
    }
}
