package com.evmeria.raymanga;

import android.content.ServiceConnection;
import android.os.Binder;

import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.stubserver.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the app against a fresh stub server. The app's singletons outlive a test inside
 * Robolectric's class loader, so they are dropped after each test and the next test's App set-up
 * builds them anew from its empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    // Created on first use: dropped.
    private static final String[][] LAZY_SINGLETONS = {
            {"com.evmeria.raymanga.utils.UserInfoHelper", "mInstance"},
            {"com.evmeria.raymanga.ads.AdHelper", "mInstance"},
            {"com.evmeria.raymanga.api.BaseUrl", "mInstance"},
            {"com.evmeria.raymanga.api.ApiManger", "m_Instance"},
            {"com.evmeria.raymanga.config.Config", "m_Instance"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
    };

    // Created with their holder class: replaced.
    private static final String[][] HELD_SINGLETONS = {
            {"com.evmeria.raymanga.task.TaskHelper$SingletonHolder", "INSTANCE"},
            {"com.evmeria.raymanga.cache.MemoryCache$SingletonHolder", "INSTANCE"},
            {"com.evmeria.raymanga.utils.bookutils.BookInfoHolder$SingletonHolder", "mInstance"},
            {"com.evmeria.raymanga.utils.bookutils.UpdateListHolder$SingletonHolder", "INSTANCE"},
            {"com.evmeria.raymanga.utils.ProductInfoHolder$SingletonHolder", "INSTANCE"},
            {"com.evmeria.raymanga.utils.ServerTimer$SingletonHolder", "INSTANCE"},
    };

    protected StubServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = TestServer.start();
        // ButterKnife ignores clicks until a task it posts after each click has run; a test that
        // ended before that would leave every later click ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServerAndResetApp() throws Exception {
        // Requests still in flight would answer into the next test.
        ApiManger.getInstance().shutdown();
        mServer.stop();
        // Facebook's install ping asks Play services' ad-id service for a binder on an AsyncTask
        // pool thread and waits for it without end; Robolectric accepts the bind but offers no
        // binder, which Facebook ignores. Each App start would keep one pool thread, until the
        // shared pool is used up and later AsyncTasks (e.g. ad image downloads) never run. An
        // empty binder ends the wait. A copy: each answered thread unbinds while this loop runs.
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication())
                .getBoundServiceConnections().toArray(new ServiceConnection[0])) {
            if (connection.getClass().getName().equals("com.facebook.internal.AttributionIdentifiers$GoogleAdServiceConnection")) {
                connection.onServiceConnected(null, new Binder());
            }
        }
        for (String[] singleton : LAZY_SINGLETONS) {
            field(singleton).set(null, null);
        }
        for (String[] singleton : HELD_SINGLETONS) {
            Field field = field(singleton);
            Constructor<?> constructor = field.getType().getDeclaredConstructor();
            constructor.setAccessible(true);
            field.set(null, constructor.newInstance());
        }
    }

    private static Field field(String[] singleton) throws Exception {
        Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
        field.setAccessible(true);
        return field;
    }
}
