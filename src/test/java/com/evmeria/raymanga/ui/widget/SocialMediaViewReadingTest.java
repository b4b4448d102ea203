/*
 * Builds DailyTaskActivity and taps the icons of its social row, checking the Uri of each VIEW
 * intent started. The language id in the preferences picks which region's pages are opened. The
 * same Facebook tap gives a web link until installAppFor registers a handler for the app's Uri,
 * and the app Uri after. Both the language and the installed app are looked up at tap time, since
 * each is changed after the activity was built and still changes the next tap.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.activity.DailyTaskActivity;
import com.evmeria.raymanga.utils.SPrefsUtils;

import com.evmeria.raymanga.ui.activity.ReadingTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evmeria.raymanga.ui.activity.ReadingTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The social row (here on the daily-task screen): each icon opens the page of the app's language,
 * in the Facebook app when it is installed, otherwise in the browser.
 */
public class SocialMediaViewReadingTest extends AppTestCase {

    /**
     * Resets shared state before the test so the language and earlier intents do not leak in.
     */
    @Before
    public void freshStart() {
        ReadingTestSupport.freshStart();
    }

    @Test
    public void opensTheSocialPagesOfTheLanguage() {
        // Set before the activity is built; language 2 has its own pages.
        SPrefsUtils.setLanguageId(2);
        DailyTaskActivity tasks = Robolectric.buildActivity(DailyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyTaskActivity.class)).setup().get();

        click(tasks.getWindow().getDecorView(), R.id.iv_social_instagram);
        Intent instagram = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("https://www.instagram.com/examplecomicsmy/", instagram.getDataString());

        click(tasks.getWindow().getDecorView(), R.id.iv_social_facebook);
        // With no handler registered for the app's Uri, the Facebook icon falls back to the web
        // link.
        assertEquals("https://fb.me/ExampleComicsMY", shadowOf(tasks).getNextStartedActivity().getDataString());

        // The same icon now resolves to the app, so the app Uri is started instead.
        installAppFor("fb://page/FACEBOOK_PAGE_ID_MY");
        click(tasks.getWindow().getDecorView(), R.id.iv_social_facebook);
        assertEquals("fb://page/FACEBOOK_PAGE_ID_MY", shadowOf(tasks).getNextStartedActivity().getDataString());

        // A language without its own pages (0, the default) gets the first region's.
        SPrefsUtils.setLanguageId(0);
        // The language is changed after the activity was built, yet the next tap already uses the
        // default region's channel.
        click(tasks.getWindow().getDecorView(), R.id.iv_social_youtube);
        assertEquals("https://www.youtube.com/channel/YOUTUBE_CHANNEL_ID_ID", shadowOf(tasks).getNextStartedActivity().getDataString());
    }

    /**
     * Registers in the shadow package manager a resolver for a VIEW intent of exactly this Uri, so
     * a query for it finds an installed handler.
     */
    private static void installAppFor(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.facebook.katana";
        info.activityInfo.name = "com.facebook.katana.IntentUriHandler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }
}
