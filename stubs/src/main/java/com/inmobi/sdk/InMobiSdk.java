// Stand-in for InMobi's InMobiSdk: the SDK entry point; nothing to start.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

public class InMobiSdk {

    private static final String TAG = "InMobiSdk";

    public static void init(Context context, String accountId) {
        Log.d(TAG, "init " + accountId);
    }
}
