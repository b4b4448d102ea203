/*
 * Shows the signed-in user's profile screen: avatar, nickname, verify badge, VIP days left and
 * three balances, all read from UserInfoHelper, with a banner advert below them. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy. lazyLoad fills the views once,
 * and after that the subscribers redraw only the parts each event touches. Taps open other
 * screens, and most of them send a signed-out user to login first. Two longer flows live here as
 * well: picking a profile background, which goes through a permission prompt and keeps a private
 * copy of the image, and sending a verification email, which is throttled by counters kept in
 * preferences.
 */
package com.evmeria.raymanga.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.Constant;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ads.Advert;
import com.evmeria.raymanga.ads.ShowRewardUtil;
import com.evmeria.raymanga.analycits.BuyEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.requests.RequestBindEmailRequest;
import com.evmeria.raymanga.events.BalanceChangeEvent;
import com.evmeria.raymanga.events.ChangeAvatarEvent;
import com.evmeria.raymanga.events.ChangeNicknameEvent;
import com.evmeria.raymanga.events.ChangeSexEvent;
import com.evmeria.raymanga.events.GetMessageListEvent;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.events.UserVipChangeEvent;
import com.evmeria.raymanga.ui.activity.DailyTaskActivity;
import com.evmeria.raymanga.ui.activity.LoginActivity;
import com.evmeria.raymanga.ui.activity.MessageActivity;
import com.evmeria.raymanga.ui.activity.SettingActivity;
import com.evmeria.raymanga.ui.activity.UserInfoActivity;
import com.evmeria.raymanga.ui.activity.VerifyActivity;
import com.evmeria.raymanga.ui.activity.WalletActivity;
import com.evmeria.raymanga.ui.activity.WebActivity;
import com.evmeria.raymanga.ui.widget.AvatarView;
import com.evmeria.raymanga.ui.widget.LoadingDialog;
import com.evmeria.raymanga.ui.widget.MessageDialog;
import com.evmeria.raymanga.ui.widget.PermissionDialog;
import com.evmeria.raymanga.utils.AndroidUtils;
import com.evmeria.raymanga.utils.FileUtils;
import com.evmeria.raymanga.utils.ImageUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.SpanUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.glide.GlideApp;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class ProfileFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Any number shown below 10 is drawn in this colour and anything from 10 up uses COLOR_NORMAL.
     * For example, a balance of 9 is drawn in this colour and a balance of 10 is not.
     */
    private static final int COLOR_SHORTAGE = Color.parseColor("#FF0D00");
    private static final int COLOR_NORMAL = Color.parseColor("#190403");

    @BindView(R.id.iv_profile_background)
    ImageView mIvProfileBackground;
    @BindView(R.id.iv_profile_avatar)
    AvatarView mIvProfileAvatar;
    @BindView(R.id.tv_profile_nickname)
    TextView mTvProfileNickname;
    @BindView(R.id.tv_profile_uid)
    TextView mTvProfileUid;
    @BindView(R.id.iv_profile_verify_status)
    ImageView mIvProfileVerifyStatus;
    @BindView(R.id.btn_profile_login)
    Button mBtnProfileLogin;

    @BindView(R.id.iv_profile_gender)
    ImageView mIvProfileGender;

    @BindView(R.id.tv_profile_vip)
    TextView mTvProfileVip;
    @BindView(R.id.tv_profile_diamond)
    TextView mTvProfileDiamond;
    @BindView(R.id.tv_profile_ticket)
    TextView mTvProfileTicket;
    @BindView(R.id.tv_profile_score)
    TextView mTvProfileScore;

    @BindView(R.id.ll_profile_verify)
    LinearLayout mLlProfileVerify;
    @BindView(R.id.tv_profile_message_count)
    TextView mTvProfileMessageCount;

    @BindView(R.id.tv_profile_setting_version_code)
    TextView mTvProfileSettingVersionCode;

    @BindView(R.id.ll_profile_acts_container)
    LinearLayout mLlProfileActsContainer;
    @BindView(R.id.cl_profile_code)
    ConstraintLayout mClProfileCode;
    @BindView(R.id.cl_profile_wallet)
    ConstraintLayout mClProfileWallet;

    @BindString(R.string.nav_login_status_not_login)
    String mLoginNotify;

    @BindDrawable(R.drawable.ic_nav_gender_male)
    Drawable mGenderMale;
    @BindDrawable(R.drawable.ic_nav_gender_female)
    Drawable mGenderFemale;

    @BindDrawable(R.drawable.ic_verify_unselected)
    Drawable mNotVerified;
    @BindDrawable(R.drawable.ic_verify_selected)
    Drawable mVerified;

    /**
     * Created on first use by showLoadingDialog and reused after that, so one dialog instance
     * serves every email request.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Set after the first lazyLoad, so later lazyLoad calls do not rebuild the views or reload the
     * banner. Updates after that point arrive through the EventBus subscribers.
     */
    private boolean mIsLoadedData = false;

    /**
     * Attaches an empty argument Bundle. The fragment reads all of its state from UserInfoHelper
     * and preferences, not from arguments.
     */
    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens here and is undone in onDestroy, so the subscribers stay active for
        // the whole fragment lifetime. That is longer than the life of the bound views.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Only the first call builds the views. The flag is set to true on every call, which is
        // harmless after the first one.
        if (!mIsLoadedData) {
            initView();
            initData();
        }
        mIsLoadedData = true;
    }

    /**
     * Repaints every profile view from the current UserInfoHelper state. onLoginEvent calls it
     * again, so it must set both the signed-in and signed-out look in full, and must not rely on
     * what was shown before.
     */
    private void initView() {
        // A saved background path, either a picked image or its private copy, wins over the
        // bundled default image.
        if (!StringUtils.isNullOrEmpty(SPrefsUtils.getProfileBackgroundPath())) {
            GlideApp.with(this)
                    .load(SPrefsUtils.getProfileBackgroundPath())
                    .into(mIvProfileBackground);
        } else {
            mIvProfileBackground.setImageResource(R.drawable.img_bg_default_profile);
        }

        // Sex 1 shows the male icon. Every other value, including 0 or unknown, shows the female
        // icon, which differs from the avatar fallback below.
        mIvProfileGender.setImageDrawable(UserInfoHelper.getInstance().getUserSex() == 1 ? mGenderMale : mGenderFemale);
        // The verify badge and UID show only when signed in, and the login button shows only when
        // signed out, so exactly one of the two groups is visible.
        mIvProfileVerifyStatus.setVisibility(UserInfoHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        mTvProfileUid.setVisibility(UserInfoHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        mBtnProfileLogin.setVisibility(UserInfoHelper.getInstance().isLogin() ? View.GONE : View.VISIBLE);

        mTvProfileSettingVersionCode.setText(String.format("v%s", AndroidUtils.getVersionName(getActivity())));

        if (UserInfoHelper.getInstance().isLogin()) {
            // A stored avatar name is turned into a full URL. Without one, a default picture is
            // chosen by sex: 1 is male, 2 is female, and any other value gives the unknown
            // picture.
            if (!StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
                mIvProfileAvatar.setAvatar(UrlUtil.getAvatarUrl(UserInfoHelper.getInstance().getAvatar()));
            } else {
                if (UserInfoHelper.getInstance().getUserSex() == 1) {
                    mIvProfileAvatar.setAvatar(R.drawable.img_default_avatar_male);
                } else if (UserInfoHelper.getInstance().getUserSex() == 2) {
                    mIvProfileAvatar.setAvatar(R.drawable.img_default_avatar_female);
                } else {
                    mIvProfileAvatar.setAvatar(R.drawable.img_default_avatar_unknown);
                }
            }
            mIvProfileAvatar.setVip(UserInfoHelper.getInstance().isVip());

            mTvProfileNickname.setText(UserInfoHelper.getInstance().getNickName());
            // VIP users get an orange nickname. onUserVipChangeEvent applies the same rule, so the
            // two places must change together.
            mTvProfileNickname.setTextColor(UserInfoHelper.getInstance().isVip() ? Color.parseColor("#FF6600") : Color.WHITE);
            mIvProfileVerifyStatus.setImageDrawable(UserInfoHelper.getInstance().isVerified() ? mVerified : mNotVerified);
            mTvProfileUid.setText(String.format("UID : %s", UserInfoHelper.getInstance().getUserName()));

            int remainsDay = UserInfoHelper.getInstance().getVipRemainsDay();
            // Builds text such as "12 days": the number in bold, then a space, then the day word,
            // with both parts coloured by the 10-day threshold. For example, 3 days left draws
            // both parts in COLOR_SHORTAGE.
            mTvProfileVip.setText(new SpanUtils()
                    .append(String.valueOf(remainsDay))
                    .setBold()
                    .setForegroundColor(remainsDay >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                    .append(" ")
                    .append(getString(R.string.time_utils_day))
                    .setForegroundColor(remainsDay >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                    .create());

            // Balance index 1 feeds the diamond view, 2 the ticket view and 3 the score view.
            // onBalanceChangeEvent uses the same mapping.
            int diamondBalance = UserInfoHelper.getInstance().getUserBalance(1);
            mTvProfileDiamond.setText(new SpanUtils()
                    .append(String.valueOf(diamondBalance))
                    .setBold()
                    .setForegroundColor(diamondBalance >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                    .create());

            int ticketBalance = UserInfoHelper.getInstance().getUserBalance(2);
            mTvProfileTicket.setText(new SpanUtils()
                    .append(String.valueOf(ticketBalance))
                    .setBold()
                    .setForegroundColor(ticketBalance >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                    .create());

            int scoreBalance = UserInfoHelper.getInstance().getUserBalance(3);
            mTvProfileScore.setText(new SpanUtils()
                    .append(String.valueOf(scoreBalance))
                    .setBold()
                    .setForegroundColor(scoreBalance >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                    .create());

            // The verify-email row shows only for signed-in, unverified users. onVerifyClicked may
            // hide it later when the server says the email is already verified.
            mLlProfileVerify.setVisibility(!UserInfoHelper.getInstance().isVerified() ? View.VISIBLE : View.GONE);
        } else {
            // Signed out, every figure shows as a bold "0" in the shortage colour, and the avatar
            // drops the VIP mark.
            mIvProfileAvatar.setAvatar(R.drawable.img_default_avatar_unknown);
            mIvProfileAvatar.setVip(false);

            mTvProfileNickname.setText(mLoginNotify);
            mTvProfileNickname.setTextColor(Color.WHITE);
            mTvProfileVip.setText(new SpanUtils()
                    .append("0")
                    .setBold()
                    .setForegroundColor(COLOR_SHORTAGE)
                    .append(" ")
                    .append(getString(R.string.time_utils_day))
                    .setForegroundColor(COLOR_SHORTAGE)
                    .create());

            mTvProfileDiamond.setText(new SpanUtils()
                    .append("0")
                    .setBold()
                    .setForegroundColor(COLOR_SHORTAGE)
                    .create());

            mTvProfileTicket.setText(new SpanUtils()
                    .append("0")
                    .setBold()
                    .setForegroundColor(COLOR_SHORTAGE)
                    .create());

            mTvProfileScore.setText(new SpanUtils()
                    .append("0")
                    .setBold()
                    .setForegroundColor(COLOR_SHORTAGE)
                    .create());

            mLlProfileVerify.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the advert at slot 24 in the acts container. The container is cleared first, so a
     * second call from onLoginEvent replaces the banner instead of stacking a copy. The container
     * is only made visible here, when a banner view is returned.
     */
    private void initData() {
        mLlProfileActsContainer.removeAllViews();
        Advert nav = AdHelper.getInstance().getAd(24);
        if (nav != null) {
            View banner = nav.getBanner(getActivity());
            if (banner != null) {
                mLlProfileActsContainer.setVisibility(View.VISIBLE);
                mLlProfileActsContainer.addView(banner);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // After login, the whole view is repainted and the banner is reloaded. lazyLoad's one-time
        // guard does not block this path.
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNicknameEvent(ChangeNicknameEvent event) {
        mTvProfileNickname.setText(UserInfoHelper.getInstance().getNickName());
    }

    /**
     * Only sex values 1 and 2 change anything here, and any other value leaves the current icons
     * in place. A default avatar is swapped only when the user has no uploaded avatar, so a custom
     * picture stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSexEvent(ChangeSexEvent event) {
        if (UserInfoHelper.getInstance().getUserSex() == 1) {
            if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
                mIvProfileAvatar.setAvatar(R.drawable.img_default_avatar_male);
            }
            mIvProfileGender.setImageDrawable(mGenderMale);
        }

        if (UserInfoHelper.getInstance().getUserSex() == 2) {
            if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
                mIvProfileAvatar.setAvatar(R.drawable.img_default_avatar_female);
            }
            mIvProfileGender.setImageDrawable(mGenderFemale);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAvatarEvent(ChangeAvatarEvent event) {
        // The avatar name is passed to UrlUtil without checking for empty. initView checks for
        // empty and falls back to a default picture instead.
        mIvProfileAvatar.setAvatar(UrlUtil.getAvatarUrl(UserInfoHelper.getInstance().getAvatar()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageListEvent(GetMessageListEvent event) {
        // A positive unread count is shown as its number. Zero or less clears the badge text to an
        // empty string, not "0".
        if (event != null) {
            if (event.getUnreadMessageCount() > 0) {
                mTvProfileMessageCount.setText(String.valueOf(event.getUnreadMessageCount()));
            } else {
                mTvProfileMessageCount.setText("");
            }
        }
    }

    /**
     * Redraws the VIP days text, the avatar VIP mark and the nickname colour using the same rules
     * initView uses. Balances are not touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVipChangeEvent(UserVipChangeEvent event) {
        int remainsDay = UserInfoHelper.getInstance().getVipRemainsDay();
        mTvProfileVip.setText(new SpanUtils()
                .append(String.valueOf(remainsDay))
                .setBold()
                .setForegroundColor(remainsDay >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                .append(" ")
                .append(getString(R.string.time_utils_day))
                .setForegroundColor(remainsDay >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                .create());

        mIvProfileAvatar.setVip(UserInfoHelper.getInstance().isVip());
        mTvProfileNickname.setTextColor(UserInfoHelper.getInstance().isVip() ? Color.parseColor("#FF6600") : Color.WHITE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChangeEvent(BalanceChangeEvent event) {
        // Each view is null-checked, so an event that arrives while the views are not bound skips
        // that view instead of crashing. The other subscribers do not make this check.
        if (mTvProfileTicket != null) {
            int ticketBalance = UserInfoHelper.getInstance().getUserBalance(2);
            mTvProfileTicket.setText(new SpanUtils()
                    .append(String.valueOf(ticketBalance))
                    .setBold()
                    .setForegroundColor(ticketBalance >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                    .create());
        }

        if (mTvProfileDiamond != null) {
            int diamondBalance = UserInfoHelper.getInstance().getUserBalance(1);
            mTvProfileDiamond.setText(new SpanUtils()
                    .append(String.valueOf(diamondBalance))
                    .setBold()
                    .setForegroundColor(diamondBalance >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                    .create());
        }

        if (mTvProfileScore != null) {
            int scoreBalance = UserInfoHelper.getInstance().getUserBalance(3);
            mTvProfileScore.setText(new SpanUtils()
                    .append(String.valueOf(scoreBalance))
                    .setBold()
                    .setForegroundColor(scoreBalance >= 10 ? COLOR_NORMAL : COLOR_SHORTAGE)
                    .create());
        }
    }


    /**
     * Without storage read access, an explanation dialog comes first. Its positive button asks for
     * phone state plus read and write storage through EasyPermissions, and the result returns
     * through onRequestPermissionsResult to onPermissionsGranted. With access already held, the
     * selector opens at once.
     */
    @OnClick(R.id.cl_profile_photo_container)
    public void onChangeBackgroundClicked() {
        if (getActivity() != null) {
            if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                PermissionDialog dialog = new PermissionDialog(getActivity());
                dialog.setMessage(R.string.splash_request_permission_message);
                dialog.setOnPositiveClickListener(() -> {
                    EasyPermissions.requestPermissions(this, getString(R.string.request_permission_for_all_function),
                            Constant.REQUEST_CODE_PERMISSION, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    dialog.dismiss();
                });
                dialog.show();
                // Returns so the selector does not open before permission is granted.
                // onPermissionsGranted opens it later.
                return;
            }

            ImageUtils.openBackgroundSelector(this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The selector opens only for the background request once storage read access is held.
        if (requestCode == Constant.REQUEST_CODE_PERMISSION && getActivity() != null
                && EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ImageUtils.openBackgroundSelector(this);
        }
    }

    /**
     * Denial needs no handling here. The user simply stays on the profile screen without the
     * selector.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Signed-out users go to login. Signed-in users open their user info screen, with false passed
     * as its second argument.
     */
    @OnClick(R.id.iv_profile_avatar)
    public void onAvatarClicked() {
        if (getActivity() != null) {
            if (!UserInfoHelper.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                UserInfoActivity.start(getActivity(), false);
            }
        }
    }

    /**
     * The VIP and diamond tiles share one handler and both lead to the wallet, or to login when
     * signed out.
     */
    @OnClick({R.id.cl_profile_vip, R.id.cl_profile_diamond})
    public void onVipAndDiamondClicked() {
        if (getActivity() != null) {
            if (!UserInfoHelper.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        }
    }

    @OnClick(R.id.cl_profile_ticket)
    public void onTicketClicked() {
        if (getActivity() != null) {
            if (!UserInfoHelper.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // For a signed-in user, a dialog offers a rewarded advert. Its positive button
                // calls ShowRewardUtil with the profile-ticket position, zero amounts and a null
                // callback, then closes. The small close button only dismisses the dialog.
                MessageDialog dialog = new MessageDialog(context);
                dialog.setMessageTitle(R.string.charge_chapter_dialog_title);
                dialog.setMessageContext(R.string.charge_chapter_dialog_context);
                dialog.setPositive(R.string.charge_chapter_dialog_btn_view_ad);
                dialog.setOnPositiveClickListener(() -> {
                    new ShowRewardUtil().showReward(getActivity(), BuyEvents.BuyPosition.PROFILE_TICKET_ICON, 0, 0, null);
                    dialog.dismiss();
                });
                dialog.setSmallClose();
                dialog.setOnCloseClickListener(dialog::dismiss);
                dialog.show();
            }
        }
    }

    /**
     * Score and daily task both open the daily task screen, and neither checks for login.
     */
    @OnClick(R.id.cl_profile_score)
    public void onScoreClicked() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), DailyTaskActivity.class));
        }
    }

    @OnClick(R.id.cl_profile_wallet)
    public void onWalletClicked() {
        if (getActivity() != null) {
            if (!UserInfoHelper.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        }
    }

    @OnClick(R.id.cl_profile_daily_task)
    public void onDailyTaskClicked() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), DailyTaskActivity.class));
        }
    }

    @OnClick(R.id.cl_profile_code)
    public void onCodeClicked() {
        if (getActivity() != null) {
            if (!UserInfoHelper.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // Accounts registered more than 48 hours ago, which is 172,800,000 ms of server
                // time, see the page that shows their own invite code. Newer accounts get the page
                // for submitting someone else's code. For example, an account registered 10 hours
                // before the server time lands on the submit page.
                if (UserInfoHelper.getInstance().getRegisterTime() < ServerTimer.getInstance().getServerTime() - (1000 * 60 * 60 * 48)) {
                    WebActivity.start(getActivity(), UrlUtil.getShowInviteCodeUrl());
                } else {
                    WebActivity.start(getActivity(), UrlUtil.getSubmitInviteCodeUrl());
                }
            }
        }
    }

    /**
     * Messages and settings open without a login check.
     */
    @OnClick(R.id.rl_profile_message)
    public void onMessageClicked() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), MessageActivity.class));
        }
    }

    @OnClick(R.id.rl_profile_setting)
    public void onSettingClicked() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        }
    }

    @OnClick(R.id.btn_profile_login)
    public void onLoginClicked() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /**
     * Sends a verification email after three local checks, which run in this order: the email must
     * be non-empty, today's sends must be fewer than 5, and the last send must be more than 5
     * minutes ago. The count and time are keyed by email address in preferences and only change
     * after the server accepts the request.
     */
    @OnClick(R.id.tv_profile_bind_action)
    public void onVerifyClicked() {
        String email = UserInfoHelper.getInstance().getEmail();
        if (StringUtils.isNullOrEmpty(email)) {
            ToastUtils.showShortToast(getActivity(), "Email address is empty");
            return;
        }

        // The daily limit applies only when 5 or more sends are counted and the last one was
        // today. A count of 5 left over from an earlier day does not block, and is reset below.
        if (SPrefsUtils.getSendCount(email) >= 5 && TimeUtils.isToday(SPrefsUtils.getLastSendTime(email))) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.verify_email_already_reach_the_limit));
            return;
        }

        // Blocks a resend within 300,000 ms, which is 5 minutes. For example, a last send at time
        // T and a server time of T + 200,000 gives T + 300,000 >= T + 200,000, so the resend is
        // refused.
        if (SPrefsUtils.getLastSendTime(email) + (1000 * 60 * 5) >= ServerTimer.getInstance().getServerTime()) {
            ToastUtils.showShortToast(getActivity(), getString(R.string.email_interval_time_less_than_5_min));
            return;
        }

        // This is reached only when the count is 5 or more and the last send was not today, so the
        // counter starts over at 0 with no send time.
        if (SPrefsUtils.getSendCount(email) >= 5) {
            SPrefsUtils.setVerifyEmail(email, 0, 0L);
        }

        showLoadingDialog();

        RequestBindEmailRequest request = new RequestBindEmailRequest(UserInfoHelper.getInstance().getUserId(), email);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                hideLoadingDialog();
                // Counts this send and stamps it with server time, which feeds both the daily
                // limit and the 5-minute check on the next tap.
                SPrefsUtils.setVerifyEmail(email, SPrefsUtils.getSendCount(email) + 1, ServerTimer.getInstance().getServerTime());
                VerifyActivity.start(getActivity(), 1);
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                // An error whose text contains the "already verified" string hides the verify row,
                // and the message is still shown as a toast.
                if (errorMsg.contains(getString(R.string.email_already_verified))) mLlProfileVerify.setVisibility(View.GONE);
                ToastUtils.showShortToast(getActivity(), errorMsg);
            }
        }, this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 is handled, and its data is read as a PictureSelector result. Any
        // other code is passed to super and otherwise ignored.
        switch (requestCode) {
            case 188:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (!selectList.isEmpty()) {
                            Map<String, String> imagePath = new HashMap<>();
                            // Each picked item is filed under its best available form: compressed
                            // first, then cut, then the full original. A later item of the same
                            // form overwrites an earlier one.
                            for (LocalMedia media : selectList) {
                                if (media.isCompressed()) {
                                    imagePath.put("Compressed", media.getCompressPath());
                                } else if (media.isCut()) {
                                    imagePath.put("Cut", media.getCutPath());
                                } else {
                                    imagePath.put("Full", media.getPath());
                                }
                            }

                            if (!imagePath.isEmpty()) {
                                // Picks one path with the preference Compressed, then Cut, then
                                // Full. For example, a single cut image leaves Compressed null, so
                                // the Cut path is used.
                                String path = imagePath.get("Compressed");
                                if (StringUtils.isNullOrEmpty(path)) {
                                    path = imagePath.get("Cut");
                                    if (StringUtils.isNullOrEmpty(path)) {
                                        path = imagePath.get("Full");
                                    }
                                }

                                // The previously stored background copy in the private folder is
                                // deleted before the new path is saved, so old copies do not pile
                                // up in storage.
                                if (!StringUtils.isNullOrEmpty(SPrefsUtils.getProfileBackgroundPath())
                                        && SPrefsUtils.getProfileBackgroundPath().startsWith(
                                        FileUtils.getPrivateFileDirPath(getActivity()) + File.separator)) {
                                    // Only a file under the app's private folder is deleted. A
                                    // saved path that still points at a selector or gallery file
                                    // is left alone.
                                    File file = new File(SPrefsUtils.getProfileBackgroundPath());
                                    if (file.exists() && !file.isDirectory()) file.delete();
                                }
                                // The picked path is saved and shown straight away. If the private
                                // copy below fails, this path stays as the saved background.
                                SPrefsUtils.setProfileBackgroundPath(path);
                                GlideApp.with(this)
                                        .load(path)
                                        .into(mIvProfileBackground);

                                String fileDirPath =  FileUtils.getPrivateFileDirPath(getActivity());
                                if (!StringUtils.isNullOrEmpty(fileDirPath)) {
                                    // The copy is named after the current millisecond time, such
                                    // as "1712345678901.jpg", so each pick gets a new file name.
                                    // The next pick deletes this file through the check above.
                                    String targetFilePath = fileDirPath + File.separator + String.format("%s.jpg", System.currentTimeMillis());
                                    if (FileUtils.copyFile(path, targetFilePath)) {
                                        // Once the copy succeeds, the preference and the view
                                        // switch to the private copy. The selector's cache folder
                                        // is then cleared, which can remove the file the first
                                        // saved path pointed to.
                                        SPrefsUtils.setProfileBackgroundPath(targetFilePath);
                                        GlideApp.with(this)
                                                .load(targetFilePath)
                                                .into(mIvProfileBackground);
                                        PictureFileUtils.deleteCacheDirFile(App.getInstance());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reuses the one dialog and only shows it. The email request's success and error callbacks
     * both close it.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        mLoadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Dismisses only when the dialog exists and is showing, so calling this twice, or before
        // any show, does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
