package com.evmeria.raymanga;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.utils.CommentUtils;
import com.evmeria.raymanga.utils.FaceBookAnalyticsUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.facebook.FacebookSdk;

/**
 * The application: the process-wide Context behind getInstance, the app-wide set-up that every
 * entry (launcher, notification back stack, receivers) needs, and a count of live activities.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    private static App sInstance;

    private int mActivityCount;

    public static App getInstance() {
        return sInstance;
    }

    /**
     * Activities created and not yet destroyed; above 0 means the app is alive.
     */
    public int getActivityCount() {
        return mActivityCount;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(this);

        FacebookSdk.sdkInitialize(this);
        // Config first: every request reads its terminal info and the server lists it sets.
        Config.getInstance().init(this);
        // On the main thread, since ApiManger binds its callback handler to this looper.
        ApiManger.getInstance().init(this);
        UserInfoHelper.getInstance().init(this);
        TaskHelper.getInstance().init(this);
        CommentUtils.init();
        FaceBookAnalyticsUtil.logActivate(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
