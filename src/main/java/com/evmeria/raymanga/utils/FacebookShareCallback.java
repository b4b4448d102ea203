/*
 * Facebook share result handler that shows a short toast on success or error and stays silent when
 * the user cancels.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.evmeria.raymanga.R;

public class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

    /**
     * Used both to look up the localized messages and to show the toasts, so it must still be
     * usable when the share finishes.
     */
    private Context mContext;

    public FacebookShareCallback(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        ToastUtils.showShortToast(mContext, mContext.getString(R.string.share_success));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException e) {
        ToastUtils.showShortToast(mContext, mContext.getString(R.string.share_failure));
    }
}
