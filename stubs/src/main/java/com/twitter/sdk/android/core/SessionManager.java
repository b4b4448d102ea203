// Stand-in for Twitter Kit's SessionManager: holds the active session in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T mActiveSession;

    public T getActiveSession() {
        return mActiveSession;
    }

    public void setActiveSession(T session) {
        mActiveSession = session;
    }

    public void clearActiveSession() {
        mActiveSession = null;
    }
}
