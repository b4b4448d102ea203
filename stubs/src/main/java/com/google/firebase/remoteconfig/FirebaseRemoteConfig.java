// Stand-in for Firebase Remote Config: nothing is fetched from afar, so every value comes from the defaults (the XML resource, or a map).
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<>();
    private FirebaseRemoteConfigSettings mConfigSettings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        mConfigSettings = configSettings;
    }

    /**
     * Replaces the defaults with the entries of an XML resource in the defaults format:
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
     * A resource that cannot be read is logged and leaves no defaults.
     */
    public void setDefaults(int resourceId) {
        mDefaults.clear();
        XmlResourceParser parser = currentApplication().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName())) {
                        key = parser.nextText();
                    } else if ("value".equals(parser.getName())) {
                        value = parser.nextText();
                    }
                } else if (eventType == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    mDefaults.put(key, value);
                    key = null;
                    value = null;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "defaults not read", e);
            mDefaults.clear();
        } finally {
            parser.close();
        }
    }

    /**
     * Replaces the defaults with the given map (each value read as its string form), as the SDK's
     * overload of the same name does.
     */
    public void setDefaults(Map<String, Object> defaults) {
        mDefaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mDefaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Nothing is fetched; the task is already successful.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forResult(null);
    }

    /**
     * There is never a fetched config to activate.
     */
    public boolean activateFetched() {
        return false;
    }

    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : mDefaults.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(getString(key));
    }

    /**
     * An absent key gives an empty string.
     */
    public String getString(String key) {
        String value = mDefaults.get(key);
        return value == null ? "" : value;
    }

    /**
     * An absent key gives 0.
     */
    public long getLong(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0L : Long.parseLong(value.trim());
    }

    /**
     * The app's Application, read from the framework since getInstance() takes no Context.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
