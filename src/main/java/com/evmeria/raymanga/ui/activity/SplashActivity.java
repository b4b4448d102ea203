/*
 * Several paths race to leave the splash screen: the VIP check, a missing splash ad, the ad's
 * failure or close callbacks, and a 3-second timeout. openMain lets only the first of them
 * through, using mMainOpened, and does nothing once the activity is finishing. mSplashAdShown
 * records whether showSplash succeeded, which stops the timeout from cutting a shown ad short.
 * Permission handling only decides when showSplashAd runs, because both grant and denial lead
 * there.
 */
package com.evmeria.raymanga.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evmeria.raymanga.Constant;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.AdConstants;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ads.IAdListener;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.ui.widget.PermissionDialog;
import com.evmeria.raymanga.utils.UserInfoHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Launcher: asks for the phone and storage permissions, loads the ad placements, refreshes the
 * session, shows the splash ad where the placement has one, then opens MainActivity.
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, IAdListener {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // How long the splash waits for its ad before it opens the main screen anyway.
    private static final long SPLASH_AD_WAIT_MILLIS = 3000;

    /**
     * Created while the activity is constructed on the main thread, so the timeout runnable also
     * runs there and reads the flags without locking.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set from showSplash's return value. While it is true, the timeout leaves the ad on screen
     * and waits for a close or failure callback.
     */
    private boolean mSplashAdShown;
    /**
     * Stops MainActivity from opening twice, for example when the ad closes after the timeout has
     * already fired.
     */
    private boolean mMainOpened;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.getInstance().init(this);
        UserInfoHelper.getInstance().refreshToken(true, Config.getInstance().getUniqueInfo(this), null);

        // If both permissions are already held, the explanatory dialog is skipped.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            showSplashAd();
            return;
        }
        PermissionDialog dialog = new PermissionDialog(this);
        dialog.setMessage(R.string.splash_request_permission_message);
        // The system permission request starts only from the positive button of the explanatory
        // dialog.
        dialog.setOnPositiveClickListener(() -> {
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_for_all_function),
                    Constant.REQUEST_CODE_PERMISSION, PERMISSIONS);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results and reports them through onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        showSplashAd();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The app runs without them; only the features that need them are lost.
        showSplashAd();
    }

    private void showSplashAd() {
        // A VIP goes straight on, with no ad loaded and no timeout scheduled.
        if (UserInfoHelper.getInstance().isVip()) {
            openMain();
            return;
        }
        AdHelper.getInstance().loadAd(this, AdConstants.AD_PLACE_SPLASH);
        if (AdHelper.getInstance().getAd(AdConstants.AD_PLACE_SPLASH) == null) {
            // The placements hold no splash ad.
            openMain();
            return;
        }
        AdHelper.getInstance().setListener(AdConstants.AD_PLACE_SPLASH, this);
        // Called directly in case the ad is already ready when loadAd returns. A later load
        // callback re-enters onAdLoadSuccess, and the mSplashAdShown check keeps the ad from being
        // shown twice.
        onAdLoadSuccess();
        // After 3000 ms, if no ad has been shown, the splash moves on. A shown ad is left to its
        // close or failure callback.
        mHandler.postDelayed(() -> {
            if (!mSplashAdShown) {
                openMain();
            }
        }, SPLASH_AD_WAIT_MILLIS);
    }

    private void openMain() {
        if (mMainOpened || isFinishing()) {
            return;
        }
        mMainOpened = true;
        // Detaching the listener stops ad callbacks from reaching this activity after it has
        // finished.
        AdHelper.getInstance().setListener(AdConstants.AD_PLACE_SPLASH, null);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onAdLoadSuccess() {
        // isReady keeps a placement that is still loading from being shown. If it is not ready,
        // the splash waits for the next load callback or the timeout.
        if (!mSplashAdShown && AdHelper.getInstance().getAd(AdConstants.AD_PLACE_SPLASH).isReady()) {
            // The result decides whether the timeout may still close the splash.
            mSplashAdShown = AdHelper.getInstance().showSplash(this, AdConstants.AD_PLACE_SPLASH);
        }
    }

    @Override
    public void onAdLoadFail(String error) {
        openMain();
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdImpressionFail(String error) {
        openMain();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClose() {
        openMain();
    }

    @Override
    public void onAdReward(String name, int value) {
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot run openMain after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
