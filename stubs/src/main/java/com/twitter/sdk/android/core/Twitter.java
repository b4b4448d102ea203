// Stand-in for Twitter Kit's Twitter: the kit entry point; nothing to start.
package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

public class Twitter {

    private static final String TAG = "Twitter";

    public static void initialize(Context context) {
        Log.d(TAG, "initialize");
    }
}
