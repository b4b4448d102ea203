/*
 * Starts Facebook, Twitter and Google sign-in and fetches the signed-in user's profile. The
 * Facebook and Twitter logins attach the caller's callback to an SDK login button and click it in
 * code, so results come back only through that callback. Google sign-in launches the client's
 * sign-in intent for a result, so the outcome arrives in the activity's onActivityResult under the
 * given request code. The two user-info methods run asynchronously and report to the callback they
 * are given.
 */
package com.evmeria.raymanga.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

public class ThirdPartAuthUtils {

    public static void facebookLogin(LoginButton loginButton, CallbackManager callbackManager,
                                     FacebookCallback<LoginResult> loginResultFacebookCallback) {
        // Checked up front so that a missing manager fails with a clear message before the button
        // is touched.
        if (callbackManager == null) {
            throw new NullPointerException("CallbackManager should not be null !");
        }
        // Permissions are set before performClick, which starts the login with them.
        loginButton.setReadPermissions("email", "public_profile");
        loginButton.registerCallback(callbackManager, loginResultFacebookCallback);
        loginButton.performClick();
    }

    public static void getFacebookUserInfo(AccessToken accessToken,
                                           GraphRequest.GraphJSONObjectCallback callback) {
        if (accessToken == null) {
            throw new NullPointerException("AccessToken should not be null !");
        }
        Bundle params = new Bundle();
        // Limits the "me" response to these fields; the callback receives them as JSON.
        params.putString("fields", "id, name, email, gender");
        GraphRequest request = GraphRequest.newMeRequest(accessToken, callback);
        request.setParameters(params);
        request.executeAsync();
    }

    public static void twitterLogin(TwitterLoginButton loginButton, Callback<TwitterSession> loginCallback) {
        loginButton.setCallback(loginCallback);
        loginButton.performClick();
    }

    public static void getTwitterUserInfo(TwitterSession session, Callback<User> userCallback) {
        TwitterApiClient twitterApiClient = new TwitterApiClient(session);
        AccountService accountService = twitterApiClient.getAccountService();
        // The flags ask for entities, keep the status and request the email. enqueue runs the call
        // in the background and hands the User to userCallback.
        accountService.verifyCredentials(true, false, true).enqueue(userCallback);
    }

    public static void googleLogin(Activity activity, int requestCode) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestEmail()
                .build();
        GoogleSignInClient googleClient = GoogleSignIn.getClient(activity, gso);

        Intent signInIntent = googleClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, requestCode);
    }
}
