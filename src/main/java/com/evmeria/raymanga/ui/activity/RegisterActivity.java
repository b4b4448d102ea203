/*
 * Registration screen for an email or phone account, which also offers Facebook, Twitter and
 * Google sign-in. The caller picks the mode through start(), and initView() repurposes the shared
 * input fields to match. The register button validates input, sends it through UserInfoHelper,
 * then posts a LoginEvent and finishes. The phone mode's "get code" button runs a three-minute
 * countdown tied to a send time kept in SPrefsUtils, so the countdown survives pauses. Each social
 * callback gathers a profile and calls thirdPartLogin, which may download and upload the
 * provider's avatar before completeLogin closes the screen.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.requests.ChangeAvatarRequest;
import com.evmeria.raymanga.api.requests.RegSMSRequest;
import com.evmeria.raymanga.api.response.ChangeAvatarResponse;
import com.evmeria.raymanga.api.response.LoginResponse;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.ui.widget.FilterEditText;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.Base64;
import com.evmeria.raymanga.utils.FaceBookAnalyticsUtil;
import com.evmeria.raymanga.utils.KeyboardUtils;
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
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		ToolbarView.OnBackClickListener {

	/**
	 * Cooldown between SMS code requests: 3 * 60 * 1000 = 180000 ms, measured from the send time
	 * stored in SPrefsUtils.
	 */
	private static final long TIME_INTERVAL = 3 * 60 * 1000;

	@BindView(R.id.toolbar)
	ToolbarView mToolbar;

	@BindView(R.id.iv_account)
	ImageView mIvAccount;

	@BindView(R.id.et_account)
	EditText mEtAccount;

	@BindView(R.id.iv_nickname)
	ImageView mIvNickname;

	@BindView(R.id.et_nickname)
	EditText mEtNickname;

	@BindView(R.id.ll_nickname)
	LinearLayout mLlNickname;

	@BindView(R.id.iv_verify_code)
	ImageView mIvVerifyCode;

	@BindView(R.id.et_verify_code)
	FilterEditText mEtVerifyCode;

	@BindView(R.id.view_vertical)
	View mViewVertical;

	@BindView(R.id.tv_get_verify_code)
	TextView mTvGetVerifyCode;

	@BindView(R.id.iv_password)
	ImageView mIvPassword;

	@BindView(R.id.et_password)
	FilterEditText mEtPassword;

	@BindView(R.id.btn_register)
	Button mBtnRegister;

	@BindView(R.id.tv_error_msg)
	TextView mTvErrorMsg;

	@BindView(R.id.view_h)
	View mVh;

	@BindView(R.id.facebook_login_button)
	LoginButton mLbFacebook;

	@BindView(R.id.twitter_login_button)
	TwitterLoginButton mLbTwitter;

	/**
	 * Passed to ThirdPartAuthUtils.googleLogin and matched in onActivityResult to tell the Google
	 * result from other results.
	 */
	private static final int REQUEST_CODE_LOGIN_GOOGLE = 9603;

	/**
	 * 0 selects email registration and 1 selects phone registration; it drives both the layout in
	 * initView and the checks in onViewClicked.
	 */
	private int mRegisterType;
	/**
	 * Number of ticks since the last startTimer call; it is reset to 1 on each start, so the first
	 * tick already counts one second as gone.
	 */
	private int mCount;
	/**
	 * Replaced by each startTimer call and cancelled in onPause, when the countdown reaches zero,
	 * or when the SMS request fails.
	 */
	private Timer mCountDownTimer;
	private CallbackManager mFacebookCallbackManager;
	/**
	 * Set while a registration request is in flight so repeated register clicks are ignored; each
	 * register callback clears it.
	 */
	private boolean mIsSendingRegister;

	/**
	 * The type travels as the "register_type" extra; initData falls back to 0 (email) when it is
	 * absent.
	 */
	public static void start(Context context, int type) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("register_type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Views must be bound before initView, which reconfigures them.
		ButterKnife.bind(this);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause cancels the timer, so it is rebuilt here from the stored send time. Example: a
		// code sent 40 s ago gives startTimer(140000), and the first tick shows 139. A stored time
		// of 0, written when a send fails, never passes this check.
		if (SPrefsUtils.getLastSMSSendTime() + TIME_INTERVAL > System
				.currentTimeMillis()) {
			startTimer(TIME_INTERVAL - (System.currentTimeMillis()
					- SPrefsUtils.getLastSMSSendTime()));
		}
	}

	private void initData() {
		// The callback manager must exist before a Facebook login starts and before
		// onActivityResult forwards results to it.
		mFacebookCallbackManager = CallbackManager.Factory.create();
		mRegisterType = getIntent().getIntExtra("register_type", 0);
		mIsSendingRegister = false;
	}

	private void initView() {
		mToolbar.setOnBackClickListener(this);
		switch (mRegisterType) {
		// Email mode: the verify-code field holds the password and the password field holds its
		// confirmation. The get-code button and its divider are hidden.
		case 0:
			mIvAccount.setImageResource(R.drawable.ic_email);
			mEtAccount.setHint(R.string.register_tip_please_input_email);
			mEtAccount.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			mIvNickname.setImageResource(R.drawable.ic_nickname);

			mEtVerifyCode.setHint(R.string.register_tip_please_input_password);
			mEtVerifyCode.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Password input types switch the font to monospace, so the default typeface is set
			// back after the input type.
			mEtVerifyCode.setTypeface(Typeface.DEFAULT);
			mIvVerifyCode.setImageResource(R.drawable.ic_password);

			mViewVertical.setVisibility(View.GONE);
			mTvGetVerifyCode.setVisibility(View.GONE);

			mEtPassword.setHint(R.string.register_tip_please_confirm_password);
			mEtPassword.setTypeface(Typeface.DEFAULT);
			break;
		// Phone mode: the account field is limited to 14 characters, the nickname row is hidden,
		// and the middle field takes the SMS code.
		case 1:
			mIvAccount.setImageResource(R.drawable.ic_phone);
			mEtAccount
					.setHint(R.string.register_tip_please_input_phone_number);
			mEtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
			mEtAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					14) });

			mLlNickname.setVisibility(View.GONE);
			mVh.setVisibility(View.GONE);

			mEtVerifyCode.setHint(R.string.register_tip_please_input_verify_code);
			mIvVerifyCode.setImageResource(R.drawable.ic_verify_code);

			mViewVertical.setVisibility(View.VISIBLE);
			mTvGetVerifyCode.setVisibility(View.VISIBLE);

			mEtPassword.setHint(R.string.register_tip_please_input_password);
			mEtPassword.setTypeface(Typeface.DEFAULT);
			break;
		}
	}

	@OnClick({ R.id.tv_get_verify_code, R.id.btn_register, R.id.iv_login_facebook, R.id.iv_login_twitter, R.id.iv_login_google })
	public void onViewClicked(View v) {
		switch (v.getId()) {
		// The send time is saved before the request goes out, so the countdown starts at once. The
		// remaining time is about 180000 ms, so the first tick shows 179. If the request fails,
		// onError resets both the countdown and the stored time.
		case R.id.tv_get_verify_code:
			String phoneNum = mEtAccount.getText().toString();
			if (!RegexUtils.isPhoneNumValid(phoneNum)) {
				mTvErrorMsg.setVisibility(View.VISIBLE);
				mTvErrorMsg
						.setText(getString(R.string.register_tip_please_input_a_valid_account));
				return;
			}

			SPrefsUtils.setLastSMSSendTime(System.currentTimeMillis());
			startTimer(TIME_INTERVAL - (System.currentTimeMillis()
					- SPrefsUtils.getLastSMSSendTime()));
			attemptRequestVerifyCode(phoneNum);
			break;

		// The checks run in this order: email format and password match (email mode only), phone
		// format (phone mode), nickname rule (email mode), then the password rule. Only the first
		// failure is shown.
		case R.id.btn_register:
			if (mIsSendingRegister) {
				return;
			}
			String inputAccount = mEtAccount.getText().toString();
			String nickname = mEtNickname.getText().toString();
			String inputPassword = mEtVerifyCode.getText().toString();
			String confirmPassword = mEtPassword.getText().toString();

			if (mRegisterType == 0) {
				if (!RegexUtils.isEmailValid(inputAccount)) {
					mTvErrorMsg.setVisibility(View.VISIBLE);
					mTvErrorMsg.setText(getString(R.string.please_input_a_valid_email));
					return;
				}

				if (!inputPassword.equals(confirmPassword)) {
					mTvErrorMsg.setVisibility(View.VISIBLE);
					mTvErrorMsg.setText(getString(R.string.register_tip_password_not_equals));
					return;
				}
			}
			if (mRegisterType == 1 && !RegexUtils.isPhoneNumValid(inputAccount)) {
				mTvErrorMsg.setVisibility(View.VISIBLE);
				mTvErrorMsg.setText(getString(R.string.please_input_a_valid_phone_number));
				return;
			}

			if (mRegisterType == 0 && !RegexUtils.isNicknameValid(nickname)) {
				mTvErrorMsg.setVisibility(View.VISIBLE);
				mTvErrorMsg.setText(R.string.nickname_must_be_3_16);
				return;
			}

			// In email mode the two fields are already known to be equal here, so checking
			// confirmPassword covers the password. In phone mode this field is the only password.
			if (!RegexUtils.isPasswordValid(confirmPassword)) {
				mTvErrorMsg.setVisibility(View.VISIBLE);
				mTvErrorMsg
						.setText(getString(R.string.login_tip_password_length_must_be_6_16));
				return;
			}

			// inputPassword comes from the middle field, so in phone mode it is the SMS code,
			// which attemptRegister receives as pVerifyCode.
			attemptRegister(mRegisterType, inputAccount, nickname,
					inputPassword, confirmPassword);
			break;
			
		case R.id.iv_login_facebook:
			// The visible icons delegate to the hidden SDK buttons; results come back through
			// onActivityResult and the callback classes below.
			ThirdPartAuthUtils.facebookLogin(mLbFacebook, mFacebookCallbackManager, new FacebookLoginCallback());
			break;

		case R.id.iv_login_twitter:
			ThirdPartAuthUtils.twitterLogin(mLbTwitter, new TwitterLoginCallback());
			
			break;

		case R.id.iv_login_google:
			ThirdPartAuthUtils.googleLogin(RegisterActivity.this, REQUEST_CODE_LOGIN_GOOGLE);
			break;
		}
	}

	@OnTextChanged({ R.id.et_nickname, R.id.et_account, R.id.et_verify_code,
			R.id.et_password })
	public void onTextChanged() {
		mTvErrorMsg.setVisibility(View.GONE);
	}

	private void attemptRequestVerifyCode(String pPhone) {
		showLoadingDialog();
		RegSMSRequest request = new RegSMSRequest(pPhone);
		// The listener is wrapped in OnLoadLifefulListener together with this activity, which
		// receives the callbacks.
		ApiManger.getInstance().postRequest(
				request,
				new OnLoadLifefulListener<BaseResponse>(
						new OnLoadListener<BaseResponse>() {
							@Override
							public void onSuccess(BaseResponse response) {
								hideLoadingDialog();
								ToastUtils
										.showShortToast(
												activity,
												getString(R.string.verify_code_send_success));
							}

							@Override
							public void onError(String pMsg) {
								hideLoadingDialog();
								mTvErrorMsg.setVisibility(View.VISIBLE);
								mTvErrorMsg.setText(pMsg);
								// startTimer always runs before this request in the click path, so
								// the timer exists here. The stored time is reset to 0 so onResume
								// will not restart the countdown, and the button is enabled again.
								mCountDownTimer.cancel();
								SPrefsUtils.setLastSMSSendTime(0);
								mTvGetVerifyCode
										.setText(getString(R.string.register_btn_get_verify_code));
								mTvGetVerifyCode.setEnabled(true);
							}
						}, this));
	}

	private void attemptRegister(int pType, String pAccount, String pNickname,
			String pVerifyCode, String pPassword) {
		// The flag is raised before the branch and lowered in each success and error callback.
		mIsSendingRegister = true;
		if (pType == 0) {
			showLoadingDialog();
			// Email registration sends the confirmation value as the password, which equals the
			// typed password after validation. It also sends the nickname, the stored user sex and
			// the device's unique info.
			UserInfoHelper.getInstance().registerByEmail(
					pAccount,
					pNickname,
					pPassword,
					UserInfoHelper.getInstance().getUserSex(),
					Config.getInstance().getUniqueInfo(this),
					new OnLoadLifefulListener<LoginResponse>(
							new OnLoadListener<LoginResponse>() {
								@Override
								public void onSuccess(LoginResponse pData) {
									hideLoadingDialog();
									FaceBookAnalyticsUtil
											.logCompletedRegistrationEvent("Email");
									// Email sign-up opens VerifyActivity before handleResult
									// finishes this screen.
									VerifyActivity.start(RegisterActivity.this, 0);
									mIsSendingRegister = false;
									handleResult(pData);
								}

								@Override
								public void onError(String pMsg) {
									mIsSendingRegister = false;
									hideLoadingDialog();
									mTvErrorMsg.setVisibility(View.VISIBLE);
									mTvErrorMsg.setText(pMsg);
								}
							}, this));
		} else if (pType == 1) {
			showLoadingDialog();
			// Phone registration sends the SMS code with the password. No nickname is sent,
			// because its row is hidden in this mode.
			UserInfoHelper.getInstance().registerBySMS(
					pAccount,
					pVerifyCode,
					pPassword,
					UserInfoHelper.getInstance().getUserSex(),
					Config.getInstance().getUniqueInfo(this),
					new OnLoadLifefulListener<LoginResponse>(
							new OnLoadListener<LoginResponse>() {
								@Override
								public void onSuccess(LoginResponse pData) {
									mIsSendingRegister = false;
									hideLoadingDialog();
									FaceBookAnalyticsUtil
											.logCompletedRegistrationEvent("PhoneNumber");
									handleResult(pData);
								}

								@Override
								public void onError(String pMsg) {
									mIsSendingRegister = false;
									hideLoadingDialog();
									mTvErrorMsg.setVisibility(View.VISIBLE);
									mTvErrorMsg.setText(pMsg);
								}
							}, this));
		}
	}
	
	/**
	 * 第三方登录
	 * @param thirdPartLoginType
	 * @param openId
	 * @param username
	 * @param sex
	 * @param email
	 * @param avatarUrl
	 */
	private void thirdPartLogin(final int thirdPartLoginType, final String openId, final String username, final int sex, final String email, final String avatarUrl) {
		// The type codes come from the callers: 1 is Facebook, 2 is Twitter and 3 is Google. On
		// success, the provider avatar is fetched only when the account has no stored avatar;
		// otherwise the login completes at once.
		UserInfoHelper.getInstance().thirdPartLogin(
				thirdPartLoginType,
				openId,
				username,
				sex,
				email,
				Config.getInstance().getUniqueInfo(this),
				new OnLoadLifefulListener<LoginResponse>(
						new OnLoadListener<LoginResponse>() {
							@Override
							public void onSuccess(LoginResponse pData) {
								if (StringUtils
										.isNullOrEmpty(UserInfoHelper
												.getInstance()
												.getAvatar())) {
									getAvatarByUrl(avatarUrl);
								} else {
									completeLogin();
								}
							}

							@Override
							public void onError(String pMsg) {
								// Closes the loading dialog opened by the Facebook or Twitter
								// callbacks before the error toast.
								hideLoadingDialog();
								ToastUtils
										.showShortToast(
												activity,
												pMsg);
							}
						}, this));
	}

	private void getAvatarByUrl(String pUrl) {
		if (!StringUtils.isNullOrEmpty(pUrl)) {
			// The image is downloaded through the application context, so the load is not bound to
			// this activity's lifecycle. The override of 130x130 matches the size requested from
			// Facebook.
			GlideApp.with(App.getInstance()).downloadOnly().load(pUrl)
					.override(130, 130)
					.into(new SimpleTarget<File>() {

						@Override
						public void onResourceReady(@NonNull File resource,
								@Nullable Transition<? super File> transition) {
							uploadAvatar(resource.getAbsolutePath());
						}

						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							// A failed download still ends the login, just without an avatar.
							completeLogin();
						}
					});
		} else {
			// Google and Facebook pass "" when the provider has no photo, and this branch skips
			// the download.
			completeLogin();
		}
	}

	/**
	 * Ends a successful login: the login event goes out and this page closes.
	 */
	private void completeLogin() {
		hideLoadingDialog();
		EventBus.getDefault().post(new LoginEvent(true));
		ToastUtils.showShortToast(activity,
				getString(R.string.login_tip_success));
		finish();
	}

	private void uploadAvatar(String pImagePath) {
		// The downloaded file is sent Base64-encoded in the request body.
		ChangeAvatarRequest request = new ChangeAvatarRequest(
				Base64.imageToBase64(pImagePath));
		ApiManger.getInstance()
				.postRequest(
						request,
						new OnLoadLifefulListener<ChangeAvatarResponse>(
								new OnLoadListener<ChangeAvatarResponse>() {
									@Override
									public void onSuccess(
											ChangeAvatarResponse pData) {
										// On success, the returned URL is stored, the
										// change-avatar reminders are cleared, and the same
										// closing steps as completeLogin follow.
										if (pData != null) {
											UserInfoHelper
													.getInstance()
													.setAvatar(
															pData.getImgUrl());
											SPrefsUtils
													.setRemindChangeAvatarInComment(false);
											SPrefsUtils
													.setChangeAvatarRemindTime(0);
											EventBus.getDefault().post(
													new LoginEvent(true));
											ToastUtils
													.showShortToast(
															activity,
															getString(R.string.login_tip_success));
											hideLoadingDialog();
											finish();
										}
									}

									@Override
									public void onError(String pMsg) {
										// A failed upload still completes the login, so the user
										// is not left on this screen.
										completeLogin();
									}
								}, this));
	}

	/**
	 * Shared by both registration modes: a success toast, a LoginEvent for listeners, the keyboard
	 * closed, and RESULT_OK for the caller before finishing.
	 */
	private void handleResult(LoginResponse response) {
		ToastUtils.showShortToast(this, R.string.register_success);
		EventBus.getDefault().post(new LoginEvent(true));
		KeyboardUtils.closeKeyboard(this, mEtPassword);
		setResult(RESULT_OK);
		finish();
	}

	private void startTimer(final long pTime) {
		mCount = 1;
		mCountDownTimer = new Timer();
		// Ticks start immediately and then repeat every 1000 ms on the Timer's background thread.
		// Each tick hands the remaining seconds to mCountDownHandler in Message.what, so only the
		// handler touches the views.
		mCountDownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Remaining whole seconds: with pTime 180000, tick 1 gives 179, and tick 180 gives
				// 0, which ends the countdown in the handler.
				int i = (int) (pTime - (mCount * 1000L)) / 1000;
				mCount++;
				Message msg = new Message();
				msg.what = i;
				mCountDownHandler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs on that
	 * thread and may update views.
	 */
	private Handler mCountDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = msg.what;
			// While seconds remain, the button shows them and stays disabled. At zero or below,
			// the timer is cancelled and the button is restored.
			if (count > 0) {
				mTvGetVerifyCode.setText(getString(R.string.recapture,
						String.valueOf(count)));
				mTvGetVerifyCode.setEnabled(false);
			} else {
				mCountDownTimer.cancel();
				mTvGetVerifyCode
						.setText(getString(R.string.register_btn_get_verify_code));
				mTvGetVerifyCode.setEnabled(true);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook回调
		mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
		// Twitter回调
		mLbTwitter.onActivityResult(requestCode, resultCode, data);

		// Only the Google sign-in result is handled here directly.
		if (requestCode == REQUEST_CODE_LOGIN_GOOGLE) {
			Task<GoogleSignInAccount> task = GoogleSignIn
					.getSignedInAccountFromIntent(data);
			handleGoogleSignInResult(task);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticks while the screen is not visible; onResume rebuilds the countdown from
		// the stored send time.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}
	

	@Override
	public void onBackClicked() {
		finish();
	}

	private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
		try {
			// getResult throws ApiException when sign-in failed or was cancelled; the catch below
			// turns its status code into readable text for the toast.
			GoogleSignInAccount account = task
					.getResult(ApiException.class);
			if (account != null) {
				String avatarUrl = "";
				if (account.getPhotoUrl() != null) {
					avatarUrl = account.getPhotoUrl().toString();
				}
				// Google login uses type 3. Sex comes from the locally stored user data, not from
				// the Google account.
				thirdPartLogin(3, account.getId(), account.getDisplayName(), UserInfoHelper.getInstance().getUserSex(), account.getEmail(), avatarUrl);
			}
		} catch (ApiException e) {
			ToastUtils.showShortToast(RegisterActivity.this, GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()));
		}
	}
	
	/**
	 * A Facebook login first needs a Graph request for the user's profile fields; a cancel does
	 * nothing.
	 */
	private class FacebookLoginCallback implements FacebookCallback<LoginResult> {

		@Override
		public void onSuccess(LoginResult pLoginResult) {
			// This dialog stays open until thirdPartLogin's error path or the avatar and login
			// completion steps close it.
			showLoadingDialog();
			ThirdPartAuthUtils.getFacebookUserInfo(pLoginResult.getAccessToken(), new FacebookUserInfoCallback());
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(FacebookException error) {
			ToastUtils.showShortToast(activity, error.toString());
		}
		
	}

	private class FacebookUserInfoCallback implements GraphRequest.GraphJSONObjectCallback {

		@Override
		public void onCompleted(JSONObject pJsonObject,
				GraphResponse pGraphResponse) {
			// optString yields an empty string for a missing id, name or email. The avatar comes
			// from the current Profile at 130x130, and stays "" when no profile is available.
			if (pGraphResponse.getError() == null) {
				Profile mProfile = Profile.getCurrentProfile();
				String avatarUrl = "";
				if (mProfile != null
						&& mProfile.getProfilePictureUri(
								130,
								130) != null) {
					avatarUrl = mProfile.getProfilePictureUri(
							130,
							130).toString();
				}
				thirdPartLogin(1, pJsonObject.optString("id"), pJsonObject.optString("name"), UserInfoHelper.getInstance().getUserSex(), pJsonObject.optString("email"), avatarUrl);
				
			} else {
				hideLoadingDialog();
				ToastUtils.showShortToast(activity, pGraphResponse
						.getError().getErrorMessage());
			}
		}
		
	}
	
	/**
	 * Twitter works like Facebook: the session is exchanged for user details before thirdPartLogin
	 * runs with type 2.
	 */
	private class TwitterLoginCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {

		@Override
		public void success(Result<TwitterSession> result) {
			showLoadingDialog();
			ThirdPartAuthUtils.getTwitterUserInfo(result.data, new TwitterUserInfoCallback());
		}

		@Override
		public void failure(TwitterException exception) {
			ToastUtils.showShortToast(RegisterActivity.this, exception.getMessage());
		}
		
	}

	private class TwitterUserInfoCallback extends com.twitter.sdk.android.core.Callback<User> {

		@Override
		public void success(Result<User> result) {
			User user = result.data;
			if (user != null) {
				// The "_normal" marker is stripped from the profile image URL before it is passed
				// on as the avatar URL.
				String avatarUrl = user.profileImageUrl.replace("_normal", "");
				thirdPartLogin(2, user.idStr, user.name, UserInfoHelper.getInstance().getUserSex(), user.email, avatarUrl);
			}
		}

		@Override
		public void failure(TwitterException exception) {
			hideLoadingDialog();
			ToastUtils.showShortToast(RegisterActivity.this, exception.getMessage());
		}
		
	}
	
}
