// Stand-in for Twitter Kit's AccountService: verify_credentials answered locally from the session, as a retrofit2 Call.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {

    private final TwitterSession mSession;

    public AccountService(TwitterSession session) {
        mSession = session;
    }

    /**
     * The user is the session's account. It has no e-mail, so email is null; its profile picture is
     * an image URL on a local-only host, which the stub server answers through the HTTP proxy.
     */
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new UserCall(new User(String.valueOf(mSession.getUserId()), mSession.getUserName(), null,
                "http://profile-images.twitter.example/" + mSession.getUserId() + "/" + mSession.getUserName() + "_normal.png"));
    }

    /**
     * A call with nothing behind it but the user it answers with, delivered on the main thread.
     */
    private static class UserCall implements Call<User> {

        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private final User mUser;
        private boolean mIsExecuted;
        private boolean mIsCanceled;

        UserCall(User user) {
            mUser = user;
        }

        @Override
        public Response<User> execute() {
            mIsExecuted = true;
            return Response.success(mUser);
        }

        @Override
        public void enqueue(Callback<User> callback) {
            mIsExecuted = true;
            mMainHandler.post(() -> {
                if (!mIsCanceled) {
                    callback.onResponse(this, Response.success(mUser));
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return mIsExecuted;
        }

        @Override
        public void cancel() {
            mIsCanceled = true;
        }

        @Override
        public boolean isCanceled() {
            return mIsCanceled;
        }

        @Override
        public Call<User> clone() {
            return new UserCall(mUser);
        }

        /**
         * No HTTP request stands behind this call.
         */
        @Override
        public Request request() {
            throw new UnsupportedOperationException("answered locally, without an HTTP request");
        }
    }
}
