/*
 * Serves as the shared base for the app's screens. onCreate registers Crashlytics and Answers with
 * Fabric and keeps a reference to the activity, resume and pause are forwarded to the AdHelper
 * singleton, and attachBaseContext wraps the incoming context with the language id read from
 * SPrefsUtils. isAlive reports the Lifeful state that subclasses pass along with their network
 * listeners. The remaining helpers show or hide a loading dialog and read Intent extras, throwing
 * when a required one is absent.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ui.widget.LoadingDialog;
import com.evmeria.raymanga.utils.LanguageUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.smile.lifeful.Lifeful;

import io.fabric.sdk.android.Fabric;

public abstract class BaseActivity extends AppCompatActivity implements Lifeful {

    private static final String TAG = "BaseActivity";

    /**
     * Set to this in onCreate, so isAlive returns false until onCreate has run.
     */
    protected Activity activity;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Fabric.with(this, new Answers());
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdHelper.getInstance().onPause(this);
    }

    @Override
    public boolean isAlive() {
        if (activity == null) {
            return false;
        }

        boolean alive;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists only from API 17, so older devices fall back to checking
            // isFinishing alone.
            alive = !activity.isDestroyed() && !activity.isFinishing();
        } else {
            alive = !activity.isFinishing();
        }
        return alive;
    }

    protected void showLoadingDialog() {
        // Replaces any previous dialog reference, so hideLoadingDialog dismisses only the most
        // recently shown dialog.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    protected int getIntArg(String key, boolean required) throws Exception {
        Intent intent = getIntent();
        // 0 doubles as the not-found value, so a required extra that was sent as 0 also triggers
        // the exception.
        int arg = 0;
        if (intent != null && intent.hasExtra(key)) {
            arg = intent.getIntExtra(key, 0);
        }
        if (arg == 0 && required) {
            throw new Exception(key + " is null");
        }
        return arg;
    }

    protected String getStringArg(String key, boolean required) throws Exception {
        Intent intent = getIntent();
        String arg = null;
        if (intent != null && intent.hasExtra(key)) {
            arg = intent.getStringExtra(key);
        }
        if (arg == null && required) {
            throw new Exception(key + " is null");
        }
        return arg;
    }

    protected boolean getBooleanArg(String key, boolean required) throws Exception {
        Intent intent = getIntent();
        if (intent.hasExtra(key) == false && required) {
            throw new Exception(key + " is null");
        } else {
            return intent.hasExtra(key) ? intent.getBooleanExtra(key, false) : false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, SPrefsUtils.getLanguageId()));
    }
}
