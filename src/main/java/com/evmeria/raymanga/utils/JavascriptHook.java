/*
 * Lets script in a web page call into the app: each @JavascriptInterface method is callable from
 * JavaScript once an instance is added to a WebView. Getters read the current user from the
 * UserInfoHelper singleton or serialize Config data to JSON. The other methods act on the activity
 * given to the constructor: starting screens, refreshing the login state, or finishing it. The
 * WebView invokes these methods on a background thread, not the UI thread.
 */
package com.evmeria.raymanga.utils;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.api.response.GetUserInfoResponse;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.ui.activity.BaseActivity;
import com.evmeria.raymanga.ui.activity.ChapterActivity;
import com.evmeria.raymanga.ui.activity.WalletActivity;
import com.smile.lifeful.OnLoadListener;

import org.greenrobot.eventbus.EventBus;

/**
 * javascript 回调
 */
public class JavascriptHook {

    /**
     * The activity that starts the wallet and book screens and is finished by closeActivity; it is
     * held for as long as the hook lives.
     */
    private BaseActivity mActivity;

    public JavascriptHook(BaseActivity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public int getUserId() {
        return UserInfoHelper.getInstance().getUserId();
    }

    @JavascriptInterface
    public String getNickname() {
        return UserInfoHelper.getInstance().getNickName();
    }

    @JavascriptInterface
    public int getUserSex() {
        return UserInfoHelper.getInstance().getUserSex();
    }

    @JavascriptInterface
    public String getAccessToken() {
        return UserInfoHelper.getInstance().getAccessToken();
    }

    @JavascriptInterface
    public void jumpToWallet() {
        mActivity.startActivity(new Intent(mActivity, WalletActivity.class));
    }

    @JavascriptInterface
    public void jumpToBook(int bookId) {
        // Only the book ID comes from the page; the other two arguments are passed as null.
        ChapterActivity.start(mActivity, bookId, null, null);
    }

    @JavascriptInterface
    public void activityComplete(final boolean tokenUpdateSuccess) {
        //更新用户信息，成功后，发送登录状态改变事件
        if (tokenUpdateSuccess) {
            // Runs only when the page reports success; false does nothing. A successful refetch
            // posts LoginEvent(true) on the default EventBus. onError is empty, so a failed fetch
            // sends no event and is not retried.
            UserInfoHelper.getInstance().getUserInfo(new OnLoadListener<GetUserInfoResponse>() {
                @Override
                public void onSuccess(GetUserInfoResponse response) {
                    EventBus.getDefault().post(new LoginEvent(true));
                }

                @Override
                public void onError(String reason) {
                }
            });
        }
    }

    @JavascriptInterface
    public String getTerminalInfo() {
        // Serialized through JsonUtil with Gson, so the page receives a JSON string rather than an
        // object.
        return JsonUtil.toJSON(Config.getInstance().getTerminal());
    }

    @JavascriptInterface
    public String getUniqueInfo() {
        // Uses the application instance, not the hosting activity, as the context for this lookup.
        return JsonUtil.toJSON(Config.getInstance().getUniqueInfo(App.getInstance()));
    }


    /**
     * 关闭当前Activity
     */
    @JavascriptInterface
    public void closeActivity() {
        mActivity.finish();
    }
}
