/*
 * Thin static wrappers that send Facebook App Events: app activation, plus viewed-content,
 * searched and completed-registration events carrying the SDK's standard parameter keys.
 */
package com.evmeria.raymanga.utils;

import android.app.Application;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.evmeria.raymanga.App;

public class FaceBookAnalyticsUtil {

    public static void logActivate(Application application) {
        // Passes the Application straight to AppEventsLogger.activateApp; no event parameters are
        // sent.
        AppEventsLogger.activateApp(application);
    }

    public static void logViewedContentEvent(String contentType, String contentId) {

        Bundle params = new Bundle();
        // Content type and id go in under the SDK's standard keys; logSearchedEvent builds the
        // same pair for its event.
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        // Each call creates a new logger on the App singleton, so these methods need no Activity
        // context.
        AppEventsLogger logger = AppEventsLogger.newLogger(App.getInstance());
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params);
    }

    public static void logSearchedEvent(String contentType, String contentId) {

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        AppEventsLogger logger = AppEventsLogger.newLogger(App.getInstance());
        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
    }

    public static void logCompletedRegistrationEvent(String method) {
        Bundle params = new Bundle();
        // Only the registration method is attached; no content parameters are sent.
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
        AppEventsLogger logger = AppEventsLogger.newLogger(App.getInstance());
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }
}
