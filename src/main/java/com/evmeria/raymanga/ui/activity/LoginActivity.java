/*
 * Runs the sign-in screen: a username/password form plus Facebook, Twitter and Google buttons,
 * with every successful path posting LoginEvent(true) on EventBus and finishing the activity.
 * Password login goes straight to UserInfoHelper.login. The third-party paths first collect
 * account details through their SDK callbacks, then all call thirdPartLogin with a numeric source
 * (1 Facebook, 2 Twitter, 3 Google). When the logged-in user has no stored avatar, the provider
 * photo is downloaded with Glide and uploaded before finishing. onActivityResult forwards every
 * result to the Facebook callback manager and the Twitter button, because both SDKs report their
 * outcomes only through that path.
 */
package com.evmeria.raymanga.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.requests.ChangeAvatarRequest;
import com.evmeria.raymanga.api.response.ChangeAvatarResponse;
import com.evmeria.raymanga.api.response.LoginResponse;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.events.ChangeAvatarEvent;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.ui.widget.FilterEditText;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.Base64;
import com.evmeria.raymanga.utils.RegexUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ThirdPartAuthUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.glide.GlideApp;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登陆的activity
 */
public class LoginActivity extends BaseActivity implements ToolbarView.OnBackClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * Request code for RegisterActivity; a RESULT_OK coming back with it closes this screen as
     * well.
     */
    private static final int REQUEST_CODE_REGISTER = 0x251E;

    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to pass the returned
     * data to handleGoogleSignInResult.
     */
    private static final int REQUEST_CODE_LOGIN_GOOGLE = 0x2583;

    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.et_username)
    EditText mEtUsername;
    @BindView(R.id.iv_clean_out)
    ImageView mIvCleanOut;
    @BindView(R.id.et_password)
    FilterEditText mEtPassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_find_password)
    TextView mTvFindPassword;
    @BindView(R.id.tv_sign_up)
    TextView mTvSignUp;
    @BindView(R.id.facebook_login_button)
    LoginButton mLbFacebook;
    @BindView(R.id.twitter_login_button)
    TwitterLoginButton mLbTwitter;

    /**
     * Created in initData and shared by the Facebook login call and onActivityResult. The Facebook
     * SDK reports login results through this manager, so it must exist before the first activity
     * result arrives.
     */
    private CallbackManager mFacebookCallbackManager;

    /**
     * Stops a second password-login request while one is pending. It is set just before the
     * request and cleared in both the success and the error callback. The third-party paths do not
     * use it.
     */
    private boolean mIsLogining;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initData styles the bound views and sets the
        // toolbar listener.
        initData();
    }

    /**
     * Underlines the two link texts, creates the Facebook callback manager and routes toolbar back
     * clicks to onBackClicked.
     */
    private void initData() {
        mIsLogining = false;
        //设置下划线
        mTvFindPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvFindPassword.getPaint().setAntiAlias(true);//抗锯齿
        mTvFindPassword.setTextColor(
                ContextCompat.getColor(this, R.color.text_color_bc));
        mTvSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvSignUp.getPaint().setAntiAlias(true);//抗锯齿
        mTvSignUp.setTextColor(
                ContextCompat.getColor(this, R.color.text_color_89));

        //facebook
        //创建一个回调管理器来处理Facebook SDK中的登录响应
        mFacebookCallbackManager = CallbackManager.Factory.create();

        mToolbar.setOnBackClickListener(this);
    }

    /**
     * Shows the clear icon only while the username field has text. INVISIBLE, unlike GONE, keeps
     * the icon's layout space when it is hidden.
     */
    @OnTextChanged(R.id.et_username)
    public void onUsernameChanged(CharSequence text) {
        if (text.length() > 0) {
            mIvCleanOut.setVisibility(View.VISIBLE);
        } else {
            mIvCleanOut.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One handler serves every listed view. Find-password and sign-up each have two views, a row
     * and its text, that fall through to the same case.
     */
    @OnClick({R.id.iv_clean_out, R.id.btn_login, R.id.rl_find_password, R.id.tv_find_password,
            R.id.rl_sign_up, R.id.tv_sign_up,
            R.id.iv_login_facebook, R.id.iv_login_google, R.id.iv_login_twitter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_out://清除输入的用户名
                mEtUsername.setText("");
                break;
            case R.id.btn_login://执行登录
                loginFun();
                break;
            case R.id.rl_find_password://找回密码
            case R.id.tv_find_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.rl_sign_up://注册
            case R.id.tv_sign_up:
                // register_type 0 is the same value the dialog's email button passes. The result
                // returns through onActivityResult under REQUEST_CODE_REGISTER.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("register_type", 0);
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
                break;
            case R.id.iv_login_facebook://第三方登录 facebook
                // The Facebook and Twitter SDK buttons are handed to ThirdPartAuthUtils together
                // with callbacks. Their outcome reaches FacebookLoginCallback or
                // TwitterLoginCallback after onActivityResult forwards the result.
                ThirdPartAuthUtils.facebookLogin(mLbFacebook, mFacebookCallbackManager, new FacebookLoginCallback());
                break;
            case R.id.iv_login_google://登录 google账户
                // The Google outcome comes back only through onActivityResult under
                // REQUEST_CODE_LOGIN_GOOGLE.
                ThirdPartAuthUtils.googleLogin(this, REQUEST_CODE_LOGIN_GOOGLE);
                break;
            case R.id.iv_login_twitter://第三方登录 twitter
                ThirdPartAuthUtils.twitterLogin(mLbTwitter, new TwitterLoginCallback());
                break;
            default:
                break;
        }
    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen with two registration
     * choices. The email button passes register_type 0 and the phone button passes 1. Both start
     * RegisterActivity for REQUEST_CODE_REGISTER and dismiss the dialog.
     */
    private void showRegisterDialog() {
        final Dialog dialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_register, null);
        Button btnRegisterEmail = view.findViewById(R.id.btn_register_email);
        Button btnRegisterPhone = view.findViewById(R.id.btn_register_phone);
        btnRegisterEmail.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("register_type", 0);
            startActivityForResult(intent, REQUEST_CODE_REGISTER);
            dialog.dismiss();
        });
        btnRegisterPhone.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("register_type", 1);
            startActivityForResult(intent, REQUEST_CODE_REGISTER);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        // getWindow can return null, hence the check. MATCH_PARENT width makes the dialog span the
        // screen.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * 账号密码方式登录
     */
    private void loginFun() {
        // Both fields are trimmed, so leading or trailing spaces never count toward the password
        // length check.
        String username = mEtUsername.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        // The username must match either the email or the phone pattern. For example, text that is
        // neither shows the phone-or-email toast and no request is sent.
        if (!RegexUtils.isEmailValid(username) && !RegexUtils.isPhoneNumValid(username)
                && activity != null) {
            ToastUtils.showShortToast(activity, getString(R.string.please_input_phone_or_email));
            return;
        }
        if (!RegexUtils.isPasswordValid(password) && activity != null) {
            ToastUtils.showShortToast(activity, getString(R.string.login_tip_password_length_must_be_6_16));
            return;
        }
        // This check comes after validation, so an invalid form still shows its toast while a
        // request is pending.
        if (mIsLogining) {
            return;
        }
        mIsLogining = true;
        // The loading dialog shown here is hidden in both callbacks below.
        showLoadingDialog();
        //此处为账号密码模式的登录
        UserInfoHelper.getInstance().login(username, password,
                Config.getInstance().getUniqueInfo(this),
                new OnLoadLifefulListener<LoginResponse>(new OnLoadListener<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        // On success the flag is cleared, LoginEvent(true) is posted for other
                        // screens, and the activity finishes.
                        mIsLogining = false;
                        //发送登录事件
                        EventBus.getDefault().post(new LoginEvent(true));
                        hideLoadingDialog();
                        ToastUtils.showShortToast(activity, getString(R.string.login_tip_success));
                        finish();//结束登录页面，进入应用界面
                    }

                    @Override
                    public void onError(String error) {
                        mIsLogining = false;
                        ToastUtils.showShortToast(activity, error);
                        hideLoadingDialog();
                    }
                }, this));
    }

    /**
     * 第三方登录 接口
     *
     * @param thirdPartId 接口请求参数thirdUserSource
     * @param thirdUserId 第三方id
     * @param userNick 昵称
     * @param userGender 性别
     * @param userEmail 邮箱
     * @param userPhoto 头像
     */
    private void thirdPartLogin(final int thirdPartId, String thirdUserId,
                                String userNick, int userGender, String userEmail, String userPhoto) {
        // All three providers use this method. On success, if the stored user has no avatar yet,
        // the provider photo is fetched and uploaded before finishing; otherwise completeLogin
        // finishes at once. On error the provider's own session is ended according to thirdPartId,
        // so a later attempt starts over, and the error is shown as a toast.
        UserInfoHelper.getInstance().thirdPartLogin(thirdPartId,
                thirdUserId, userNick, userGender, userEmail, Config.getInstance().getUniqueInfo(this),
                new OnLoadLifefulListener<>(new OnLoadListener<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        //如果用户头像为空 则获取头像上传
                        if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
                            getAvatarByUrl(userPhoto);
                        } else {
                            completeLogin();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hideLoadingDialog();
                        if (thirdPartId == 1) {
                            //退出 facebook 登录
                            LoginManager.getInstance().logOut();
                        }
                        if (thirdPartId == 2) {
                            TwitterCore.getInstance()
                                    .getSessionManager().clearActiveSession();
                        }
                        if (thirdPartId == 3) {
                            // A client built from sign-in options is needed in order to call
                            // signOut, which clears the Google account cached by the earlier
                            // sign-in.
                            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                                    GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestProfile()
                                    .requestEmail()
                                    .build();
                            GoogleSignInClient googleSignInClient
                                    = GoogleSignIn.getClient(App.getInstance(), signInOptions);
                            googleSignInClient.signOut();
                        }
                        ToastUtils.showShortToast(activity, error);
                    }
                }, this));
    }

    /**
     * A null or empty URL skips the upload. Otherwise Glide downloads the image to a file,
     * requested at 130x130, and passes its path to uploadAvatar. A failed download still completes
     * the login, just without an avatar.
     */
    private void getAvatarByUrl(String avatarUrl) {
        if (!StringUtils.isNullOrEmpty(avatarUrl)) {
            GlideApp.with(App.getInstance()).downloadOnly()
                    .load(avatarUrl)
                    .override(130, 130)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource,
                                                    @Nullable Transition<? super File> transition) {
                            String path = resource.getAbsolutePath();
                            uploadAvatar(path);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            completeLogin();
                        }
                    });
        } else {
            completeLogin();
        }
    }

    /**
     * Ends a successful login: the login event goes out and this page closes.
     */
    private void completeLogin() {
        // Hides the loading dialog shown by the provider callbacks before LoginEvent(true) is
        // posted and the activity finishes.
        hideLoadingDialog();
        //发送登录事件
        EventBus.getDefault().post(new LoginEvent(true));
        ToastUtils.showShortToast(activity, getString(R.string.login_tip_success));
        finish();//结束登录页面，进入应用界面
    }

    /**
     * 将第三方获取到的头像上传为当前用户头像
     */
    private void uploadAvatar(String photoPath) {
        // The downloaded image file is read and Base64-encoded into the request body.
        ChangeAvatarRequest request = new ChangeAvatarRequest(Base64.imageToBase64(photoPath));
        ApiManger.getInstance().postRequest(request,
                new OnLoadLifefulListener<>(new OnLoadListener<ChangeAvatarResponse>() {
                    @Override
                    public void onSuccess(ChangeAvatarResponse response) {
                        // The returned image URL becomes the stored avatar. Both avatar-reminder
                        // preferences are reset (flag false, time 0). ChangeAvatarEvent is posted
                        // before LoginEvent, and then the activity finishes.
                        if (response != null) {
                            UserInfoHelper.getInstance().setAvatar(response.getImgUrl());
                            SPrefsUtils.setRemindChangeAvatarInComment(false);
                            SPrefsUtils.setChangeAvatarRemindTime(0L);
                            //发送更换头像事件
                            EventBus.getDefault().post(new ChangeAvatarEvent());
                            //发送登录事件
                            EventBus.getDefault().post(new LoginEvent(true));
                            ToastUtils.showShortToast(activity, getString(R.string.login_tip_success));
                            hideLoadingDialog();
                            finish();//结束登录页面，进入应用界面
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // On upload failure the login itself still succeeded, so it is completed
                        // without the avatar.
                        completeLogin();
                    }
                }, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both SDKs regardless of request code, and each SDK checks the code
        // itself. After that, the register and Google codes are handled here.
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        mLbTwitter.onActivityResult(requestCode, resultCode, data);
        // A successful registration finishes this screen too.
        if (requestCode == REQUEST_CODE_REGISTER
                && resultCode == Activity.RESULT_OK) {
            finish();
        }
        if (requestCode == REQUEST_CODE_LOGIN_GOOGLE) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    /**
     * 监听 facebook 请求的回调
     */
    private class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        /**
         * The SDK login yields only an access token. The profile fields come from a follow-up
         * user-info request, and the loading dialog stays visible during it.
         */
        @Override
        public void onSuccess(LoginResult loginResult) {
            showLoadingDialog();
            //获取用户信息
            ThirdPartAuthUtils.getFacebookUserInfo(loginResult.getAccessToken(),
                    new FacebookUserInfoCallback());
        }

        /**
         * Cancel does nothing, because no dialog has been shown at this point.
         */
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {
            ToastUtils.showShortToast(activity, error.toString());
        }
    }

    /**
     * 监听 facebook 获取用户信息的回调
     */
    private class FacebookUserInfoCallback implements GraphRequest.GraphJSONObjectCallback {
        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            // Profile may be null, in which case the photo URL is empty and getAvatarByUrl skips
            // the upload. optString returns an empty string for a missing key. Gender is not read
            // from Facebook; the value already held by UserInfoHelper is sent.
            if (response.getError() == null) {//成功获取到用户信息
                Profile profile = Profile.getCurrentProfile();
                Uri avatarUri = null;
                if (profile != null) {
                    avatarUri = profile.getProfilePictureUri(130, 130);
                }
                String photoUrl = avatarUri != null ? avatarUri.toString() : "";
                thirdPartLogin(1,
                        object.optString("id"),
                        object.optString("name"),
                        UserInfoHelper.getInstance().getUserSex(),
                        object.optString("email"), photoUrl);
            } else {//出现错误
                hideLoadingDialog();
                ToastUtils.showShortToast(activity, response.getError().getErrorMessage());
            }
        }
    }

    /**
     * 监听  twitter 的回调
     */
    private class TwitterLoginCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {

        @Override
        public void success(Result<TwitterSession> result) {
            // The loading dialog shown here is hidden by TwitterUserInfoCallback.failure or by the
            // outcome of thirdPartLogin.
            showLoadingDialog();
            //获取用户信息
            ThirdPartAuthUtils.getTwitterUserInfo(result.data, new TwitterUserInfoCallback());
        }

        @Override
        public void failure(TwitterException e) {
            ToastUtils.showShortToast(LoginActivity.this, e.getMessage());
        }
    }

    /**
     * 监听  twitter 的获取用户信息的回调
     */
    private class TwitterUserInfoCallback
            extends com.twitter.sdk.android.core.Callback<User> {

        @Override
        public void success(Result<User> result) {
            // A null data object leaves the login unfinished and takes no further step. Otherwise
            // the provider id, name and email are sent with the locally stored gender.
            if (result.data != null) {
                User user = result.data;
                String avatar = user.profileImageUrl;
                // Removes every "_normal" segment from the profile image URL before it is passed
                // on as the photo URL.
                avatar = avatar.replace("_normal", "");
                thirdPartLogin(2,
                        user.idStr, user.name,
                        UserInfoHelper.getInstance().getUserSex(), user.email, avatar);
            }
        }

        @Override
        public void failure(TwitterException exception) {
            // Hides the dialog that TwitterLoginCallback.success showed before the user-info
            // request.
            hideLoadingDialog();
            ToastUtils.showShortToast(LoginActivity.this, exception.getMessage());
        }
    }

    /**
     * Google sign in.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // getResult throws ApiException when sign-in fails or is cancelled, and its status code is
        // turned into readable text for the toast. A null account does nothing. Unlike the other
        // providers, no loading dialog is shown before thirdPartLogin.
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String photoUrl = "";
                if (account.getPhotoUrl() != null) {
                    photoUrl = account.getPhotoUrl().toString();
                }
                thirdPartLogin(3,
                        account.getId(),
                        account.getDisplayName(),
                        UserInfoHelper.getInstance().getUserSex(),
                        account.getEmail(),
                        photoUrl);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            ToastUtils.showShortToast(this, GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
        }
    }
}
