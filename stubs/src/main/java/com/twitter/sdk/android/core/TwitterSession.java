// Stand-in for Twitter Kit's TwitterSession: the signed-in account.
package com.twitter.sdk.android.core;

/**
 * This stub session carries no auth token, unlike Twitter Kit's.
 */
public class TwitterSession {

    private final long mUserId;
    private final String mUserName;

    public TwitterSession(long userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
