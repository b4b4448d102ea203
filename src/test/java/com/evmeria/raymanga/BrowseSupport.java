package com.evmeria.raymanga;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evmeria.raymanga.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Small helpers of the browse tests.
 */
public final class BrowseSupport {

    private BrowseSupport() {
    }

    /** The main screen, started with the intent SplashActivity builds. */
    public static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    /**
     * Taps the row or item that shows the given text: the nearest view, from the text up, that has
     * a click listener.
     */
    public static void clickText(View root, String text) {
        View view = TestServer.findText(root, text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) {
            assertNotNull("nothing to tap at " + text, view.getParent());
            view = (View) view.getParent();
        }
        TestServer.click(view);
    }

    /** The next activity the given one started is of the target class; returns its intent. */
    public static Intent assertStarted(Activity activity, Class<?> target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
