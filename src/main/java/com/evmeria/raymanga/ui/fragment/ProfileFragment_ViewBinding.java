/*
 * Connects a ProfileFragment to the views of its inflated layout and later detaches it. The
 * constructor looks up each required view by id under the source view, casts it into the matching
 * fragment field, and installs click listeners that forward to the fragment's handler methods.
 * Views that carry a listener are also kept in this object's own fields. It then loads drawables
 * and a string from the source view's context into the fragment. unbind reverses the view part
 * once, clearing the fragment's view fields and every listener, and throws if called a second
 * time.
 */
package com.evmeria.raymanga.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.AvatarView;

public class ProfileFragment_ViewBinding implements Unbinder {
	/**
	 * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
	 */
	private ProfileFragment target;

	/**
	 * Views that received a click listener, held only so unbind can remove those listeners; views
	 * bound just as fields are not kept here.
	 */
	private View avatarView;
	private View walletView;
	private View codeView;
	private View loginView;
	private View changeBackgroundView;
	private View vipView;
	private View diamondView;
	private View ticketView;
	private View scoreView;
	private View dailyTaskView;
	private View messageView;
	private View settingView;
	private View verifyView;

	@UiThread
	public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.iv_profile_background, "field 'mIvProfileBackground'");
		target.mIvProfileBackground = Utils.castView(view, R.id.iv_profile_background, "field 'mIvProfileBackground'", ImageView.class);
		// The avatar view is both assigned to a fragment field and given a click handler, so it is
		// also stored in avatarView; the wallet, code and login views below follow the same double
		// assignment.
		avatarView = view = Utils.findRequiredView(source, R.id.iv_profile_avatar, "field 'mIvProfileAvatar' and method 'onAvatarClicked'");
		target.mIvProfileAvatar = Utils.castView(view, R.id.iv_profile_avatar, "field 'mIvProfileAvatar'", AvatarView.class);
		// DebouncingOnClickListener runs doClick only for the first of clicks arriving in quick
		// succession, so a double tap reaches the handler once. The anonymous listener holds the
		// final target, which is why unbind has to clear it.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAvatarClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_profile_nickname, "field 'mTvProfileNickname'");
		target.mTvProfileNickname = Utils.castView(view, R.id.tv_profile_nickname, "field 'mTvProfileNickname'", TextView.class);
		view = Utils.findRequiredView(source, R.id.iv_profile_gender, "field 'mIvProfileGender'");
		target.mIvProfileGender = Utils.castView(view, R.id.iv_profile_gender, "field 'mIvProfileGender'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.iv_profile_verify_status, "field 'mIvProfileVerifyStatus'");
		target.mIvProfileVerifyStatus = Utils.castView(view, R.id.iv_profile_verify_status, "field 'mIvProfileVerifyStatus'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.tv_profile_uid, "field 'mTvProfileUid'");
		target.mTvProfileUid = Utils.castView(view, R.id.tv_profile_uid, "field 'mTvProfileUid'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_profile_vip, "field 'mTvProfileVip'");
		target.mTvProfileVip = Utils.castView(view, R.id.tv_profile_vip, "field 'mTvProfileVip'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_profile_diamond, "field 'mTvProfileDiamond'");
		target.mTvProfileDiamond = Utils.castView(view, R.id.tv_profile_diamond, "field 'mTvProfileDiamond'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_profile_ticket, "field 'mTvProfileTicket'");
		target.mTvProfileTicket = Utils.castView(view, R.id.tv_profile_ticket, "field 'mTvProfileTicket'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_profile_score, "field 'mTvProfileScore'");
		target.mTvProfileScore = Utils.castView(view, R.id.tv_profile_score, "field 'mTvProfileScore'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ll_profile_acts_container, "field 'mLlProfileActsContainer'");
		target.mLlProfileActsContainer = Utils.castView(view, R.id.ll_profile_acts_container, "field 'mLlProfileActsContainer'", LinearLayout.class);
		walletView = view = Utils.findRequiredView(source, R.id.cl_profile_wallet, "field 'mClProfileWallet' and method 'onWalletClicked'");
		target.mClProfileWallet = Utils.castView(view, R.id.cl_profile_wallet, "field 'mClProfileWallet'", ConstraintLayout.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onWalletClicked();
			}
		});
		codeView = view = Utils.findRequiredView(source, R.id.cl_profile_code, "field 'mClProfileCode' and method 'onCodeClicked'");
		target.mClProfileCode = Utils.castView(view, R.id.cl_profile_code, "field 'mClProfileCode'", ConstraintLayout.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCodeClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_profile_message_count, "field 'mTvProfileMessageCount'");
		target.mTvProfileMessageCount = Utils.castView(view, R.id.tv_profile_message_count, "field 'mTvProfileMessageCount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_profile_setting_version_code, "field 'mTvProfileSettingVersionCode'");
		target.mTvProfileSettingVersionCode = Utils.castView(view, R.id.tv_profile_setting_version_code, "field 'mTvProfileSettingVersionCode'", TextView.class);
		loginView = view = Utils.findRequiredView(source, R.id.btn_profile_login, "field 'mBtnProfileLogin' and method 'onLoginClicked'");
		target.mBtnProfileLogin = Utils.castView(view, R.id.btn_profile_login, "field 'mBtnProfileLogin'", Button.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLoginClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_profile_verify, "field 'mLlProfileVerify'");
		target.mLlProfileVerify = Utils.castView(view, R.id.ll_profile_verify, "field 'mLlProfileVerify'", LinearLayout.class);
		// From here on the views have no fragment field; they are found only to attach a handler,
		// so the description names just the method and the view is kept only in this class.
		view = Utils.findRequiredView(source, R.id.tv_profile_change_background, "method 'onChangeBackgroundClicked'");
		changeBackgroundView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChangeBackgroundClicked();
			}
		});
		// The VIP row and the diamond row below both forward to onVipAndDiamondClicked, so a tap
		// on either reaches the same handler.
		view = Utils.findRequiredView(source, R.id.ll_profile_vip, "method 'onVipAndDiamondClicked'");
		vipView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onVipAndDiamondClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_profile_diamond, "method 'onVipAndDiamondClicked'");
		diamondView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onVipAndDiamondClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_profile_ticket, "method 'onTicketClicked'");
		ticketView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTicketClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_profile_score, "method 'onScoreClicked'");
		scoreView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onScoreClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.cl_profile_daily_task, "method 'onDailyTaskClicked'");
		dailyTaskView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDailyTaskClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.cl_profile_message, "method 'onMessageClicked'");
		messageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMessageClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.cl_profile_setting, "method 'onSettingClicked'");
		settingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSettingClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_profile_verify, "method 'onVerifyClicked'");
		verifyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onVerifyClicked();
			}
		});

		// Drawables and the string are resolved through the context of source rather than a
		// separately supplied one.
		Context context = source.getContext();
		Resources res = context.getResources();
		target.mGenderMale = ContextCompat.getDrawable(context, R.drawable.ic_nav_gender_male);
		target.mGenderFemale = ContextCompat.getDrawable(context, R.drawable.ic_nav_gender_female);
		target.mNotVerified = ContextCompat.getDrawable(context, R.drawable.ic_verify_unselected);
		target.mVerified = ContextCompat.getDrawable(context, R.drawable.ic_verify_selected);
		// None of these resource fields is cleared by unbind, so they stay set on the fragment
		// after unbinding.
		target.mLoginNotify = res.getString(R.string.nav_login_status_not_login);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The target is copied to a local before the field is nulled, so the fragment's fields can
		// still be cleared below while any later unbind sees null and throws.
		ProfileFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fragment's view fields lets the old view hierarchy be released while the
		// fragment instance lives on; fragment code reading these fields after unbind gets null.
		target.mIvProfileBackground = null;
		target.mIvProfileAvatar = null;
		target.mTvProfileNickname = null;
		target.mIvProfileGender = null;
		target.mIvProfileVerifyStatus = null;
		target.mTvProfileUid = null;
		target.mTvProfileVip = null;
		target.mTvProfileDiamond = null;
		target.mTvProfileTicket = null;
		target.mTvProfileScore = null;
		target.mLlProfileActsContainer = null;
		target.mClProfileWallet = null;
		target.mClProfileCode = null;
		target.mTvProfileMessageCount = null;
		target.mTvProfileSettingVersionCode = null;
		target.mBtnProfileLogin = null;
		target.mLlProfileVerify = null;

		// Removing each listener drops the reference from the view to the fragment that the
		// anonymous listener captured, and then the stored view itself is dropped.
		avatarView.setOnClickListener(null);
		avatarView = null;
		walletView.setOnClickListener(null);
		walletView = null;
		codeView.setOnClickListener(null);
		codeView = null;
		loginView.setOnClickListener(null);
		loginView = null;
		changeBackgroundView.setOnClickListener(null);
		changeBackgroundView = null;
		vipView.setOnClickListener(null);
		vipView = null;
		diamondView.setOnClickListener(null);
		diamondView = null;
		ticketView.setOnClickListener(null);
		ticketView = null;
		scoreView.setOnClickListener(null);
		scoreView = null;
		dailyTaskView.setOnClickListener(null);
		dailyTaskView = null;
		messageView.setOnClickListener(null);
		messageView = null;
		settingView.setOnClickListener(null);
		settingView = null;
		verifyView.setOnClickListener(null);
		verifyView = null;
	}
}
