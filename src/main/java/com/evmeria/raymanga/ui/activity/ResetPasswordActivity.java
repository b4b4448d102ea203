/*
 * Password reset screen: the user enters an email or phone number, asks for a verification code,
 * then submits that code with a new password. Asking for a code stamps the send time in
 * SPrefsUtils and starts a three-minute countdown that disables the code button. A background
 * Timer ticks every second and posts the remaining seconds to a main-thread Handler that updates
 * the button. The countdown stops in onPause and is rebuilt in onResume from the stored time, so
 * it carries on after the screen is left and reopened.
 */
package com.evmeria.raymanga.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.requests.RequestResetPwdCodeRequest;
import com.evmeria.raymanga.api.requests.ResetPwdRequest;
import com.evmeria.raymanga.ui.widget.FilterEditText;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.RegexUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重设密码页
 */

public class ResetPasswordActivity extends BaseActivity implements ToolbarView.OnBackClickListener {

	@BindView(R.id.toolbar)
	ToolbarView mToolbar;
	@BindView(R.id.et_email)
	EditText mEtEmail;
	@BindView(R.id.tv_get_verify_code)
	TextView mTvGetVerifyCode;
	@BindView(R.id.et_verify_code)
	EditText mEtVerifyCode;
	@BindView(R.id.et_new_password)
	FilterEditText mEtNewPassword;

	private Timer mCountDownTimer;
	private int mCount;

	private String mEmail;
	private boolean mIsChanging;

	/**
	 * Cooldown between code requests in milliseconds: 1000 × 60 × 3 = 180000.
	 */
	private static final long TIME_INTERVAL = 1000 * 60 * 3;// 3分钟

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		ButterKnife.bind(this);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 初始化计时器
		if (SPrefsUtils.getLastSMSSendTime() + TIME_INTERVAL > System.currentTimeMillis()) {
			startTimer(TIME_INTERVAL - (System.currentTimeMillis() - SPrefsUtils.getLastSMSSendTime()));
		}
	}

	@OnClick({ R.id.tv_get_verify_code, R.id.btn_submit })
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_get_verify_code:
				mEmail = mEtEmail.getText()
						.toString();

				// The account field accepts either an email or a phone number; the same check is
				// repeated on submit because the field can change in between.
				if (!(RegexUtils.isEmailValid(mEmail) || RegexUtils.isPhoneNumValid(mEmail))) {
					ToastUtils.showShortToast(this, getString(R.string.register_tip_please_input_a_valid_account));
					return;
				}
				// The send time is stored before the request so the countdown starts at once; the
				// remaining time here works out to about 180000 ms, shown first as 179.
				SPrefsUtils.setLastSMSSendTime(System.currentTimeMillis());
				// 开始计时
				startTimer(TIME_INTERVAL - (System.currentTimeMillis() - SPrefsUtils.getLastSMSSendTime()));
				// 获取验证码
				attemptGetVerifyCode(mEmail);
				break;
			case R.id.btn_submit:
				// Ignores taps while a reset request is in flight; the flag is cleared in both
				// callbacks of attemptResetPwd.
				if (mIsChanging) {
					return;
				}

				mEmail = mEtEmail.getText()
						.toString();
				if (!(RegexUtils.isEmailValid(mEmail) || RegexUtils.isPhoneNumValid(mEmail))) {
					ToastUtils.showShortToast(this, getString(R.string.register_tip_please_input_a_valid_account));
					return;
				}
				String verifyCode = mEtVerifyCode.getText()
						.toString();
				if (!StringUtils.isNullOrEmpty(verifyCode)) {
				} else {
					ToastUtils.showShortToast(this, getString(R.string.register_tip_please_input_verify_code));
					return;
				}
				String newPassword = mEtNewPassword.getText()
						.toString();
				if (RegexUtils.isPasswordValid(newPassword)) {
				} else {
					ToastUtils.showShortToast(this, getString(R.string.login_tip_password_length_must_be_6_16));
					return;
				}
				mIsChanging = true;
				attemptResetPwd(mEmail, verifyCode, newPassword);
				break;
		}
	}

	private void initData() {
		mEmail = "";

		mIsChanging = false;
	}

	private void initView() {
		mToolbar.setOnBackClickListener(this);
	}

	private void attemptGetVerifyCode(String email) {
		// 发送验证码请求
		RequestResetPwdCodeRequest request = new RequestResetPwdCodeRequest(email);
		ApiManger.getInstance()
				.postRequest(request, new OnLoadLifefulListener<BaseResponse>(new OnLoadListener<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						ToastUtils.showShortToast(activity, getString(R.string.verify_code_send_success));
					}

					@Override
					public void onError(String errorMessage) {
						ToastUtils.showShortToast(activity, errorMessage);
						// Rolls the cooldown back on failure: stopping the timer, zeroing the
						// stored send time so onResume will not restart it, and re-enabling the
						// button let the user ask again right away.
						mCountDownTimer.cancel();
						SPrefsUtils.setLastSMSSendTime(0);
						mTvGetVerifyCode.setText(getString(R.string.register_btn_get_verify_code));
						mTvGetVerifyCode.setEnabled(true);
					}
				}, this));
	}

	private void attemptResetPwd(String email, String verifyCode, String newPassword) {
		// 发送修改密码请求
		ResetPwdRequest request = new ResetPwdRequest(email, verifyCode, newPassword);
		ApiManger.getInstance()
				.postRequest(request, new OnLoadLifefulListener<BaseResponse>(new OnLoadListener<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse response) {
						mIsChanging = false;
						ToastUtils.showShortToast(activity, getString(R.string.reset_password_success));
						finish();
					}

					@Override
					public void onError(String errorMessage) {
						mIsChanging = false;
						ToastUtils.showShortToast(activity, errorMessage);
					}
				}, this));
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread and can touch views the Timer thread must not; msg.what carries
	 * the seconds left.
	 */
	private Handler mCountDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = msg.what;
			if (count > 0) {
				mTvGetVerifyCode.setText(getString(R.string.recapture, String.valueOf(count)));
				mTvGetVerifyCode.setEnabled(false);
			} else {
				mCountDownTimer.cancel();
				mTvGetVerifyCode.setText(getString(R.string.register_btn_get_verify_code));
				mTvGetVerifyCode.setEnabled(true);
			}
		}
	};

	private void startTimer(final long intervalTime) {
		// mCount restarts at 1 on every call, and the first tick fires at once with delay 0, so it
		// already shows one second less than intervalTime.
		mCount = 1;
		mCountDownTimer = new Timer();
		mCountDownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The cast applies before the division: for intervalTime 180000 the ticks give
				// 179, 178 and so on down to 0, where the handler cancels the timer and restores
				// the button.
				int count = (int) (intervalTime - mCount * 1000) / 1000;
				mCount++;

				Message msg = new Message();
				msg.what = count;
				mCountDownHandler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer is null until the first startTimer call; cancelling here stops ticks while the
		// screen is hidden, and onResume recreates it from the stored send time.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	public void onBackClicked() {
		finish();
	}
}
