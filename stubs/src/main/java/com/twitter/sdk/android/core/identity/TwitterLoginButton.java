// Stand-in for Twitter Kit's TwitterLoginButton: a click signs in the one local stand-in account at once.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    /** The stand-in's one account. */
    private static final long STAND_IN_USER_ID = 1L;
    private static final String STAND_IN_USER_NAME = "standin";

    private Callback<TwitterSession> mCallback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("Log in with Twitter");
        setOnClickListener(v -> {
            TwitterSession session = new TwitterSession(STAND_IN_USER_ID, STAND_IN_USER_NAME);
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            mCallback.success(new Result<>(session));
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        mCallback = callback;
    }

    /**
     * Sign-in never leaves the app, so no result comes back here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
