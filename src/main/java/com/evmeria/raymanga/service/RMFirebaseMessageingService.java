/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is bound to the logged-in user on
 * the server through ApiManger, and each incoming message is passed to MessageUtils.
 */
package com.evmeria.raymanga.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.requests.BindUserRequest;
import com.evmeria.raymanga.api.response.LoginResponse;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.MessageUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.smile.lifeful.OnLoadListener;

/**
 * 服务端下发的推送通知
 */
public class RMFirebaseMessageingService extends FirebaseMessagingService {
    public static final String TAG = "RMFirebaseMessageingService";

    @Override
    public void onNewToken(final String token) {
        //针对已经登录场景重新绑定
        Logger.d(TAG,"firebase new token: " + token);
        LoginResponse response = SPrefsUtils.getLoginResponse();
        // Binding needs a stored login with user info, a non-empty access token, a non-zero user
        // id and a non-empty token; any gap skips it.
        if( response == null ||
                response.getUserInfo() == null ||
                StringUtils.isNullOrEmpty(response.getAccessToken()) ||
                response.getUserInfo().getUserId() == 0 ||
                StringUtils.isNullOrEmpty(token)){
            return;
        }
        // A token already recorded as bound is not sent again.
        if(SPrefsUtils.getFirebaseInstanceId().equals(token)){
            return;
        }
        BindUserRequest request = new BindUserRequest(response.getUserInfo().getUserId(),token);
        ApiManger.getInstance().postRequest(request, new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The token is stored only after the server accepts it, so a failed bind keeps the
                // old value and a later call with this token tries again.
                SPrefsUtils.setFirebaseInstanceId(token);
            }

            @Override
            public void onError(String s) {
                Logger.d(TAG,s);
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.d("MessageHandler",TAG);
        MessageUtils.onMessageReceived(remoteMessage);
    }


}
