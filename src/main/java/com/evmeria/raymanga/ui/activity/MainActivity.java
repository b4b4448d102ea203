package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindArray;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ads.AdHelper;
import com.evmeria.raymanga.ads.ShowRewardUtil;
import com.evmeria.raymanga.analycits.ActionEvents;
import com.evmeria.raymanga.analycits.BuyEvents;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.AppVersion;
import com.evmeria.raymanga.api.model.Message;
import com.evmeria.raymanga.api.requests.CheckUpdateRequest;
import com.evmeria.raymanga.api.requests.MessageListRequest;
import com.evmeria.raymanga.api.response.CheckUpdateResponse;
import com.evmeria.raymanga.api.response.MessageListResponse;
import com.evmeria.raymanga.config.Config;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.events.ChangeAvatarEvent;
import com.evmeria.raymanga.events.ChangeSexEvent;
import com.evmeria.raymanga.events.GetMessageListEvent;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.events.UserVipChangeEvent;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.adapter.MainPagerAdapter;
import com.evmeria.raymanga.ui.fragment.CategoryFragment;
import com.evmeria.raymanga.ui.fragment.FavoriteFragment;
import com.evmeria.raymanga.ui.fragment.FlowUpdateListFragment;
import com.evmeria.raymanga.ui.fragment.HomeFragment;
import com.evmeria.raymanga.ui.fragment.ProfileFragment;
import com.evmeria.raymanga.ui.widget.FxViewPager;
import com.evmeria.raymanga.ui.widget.NoticeDialog;
import com.evmeria.raymanga.ui.widget.RateDialog;
import com.evmeria.raymanga.ui.widget.ToolbarAvatarView;
import com.evmeria.raymanga.ui.widget.UpdateDialog;
import com.evmeria.raymanga.ui.widget.VipDialog;
import com.evmeria.raymanga.ui.widget.badge.Badge;
import com.evmeria.raymanga.ui.widget.badge.BadgeView;
import com.evmeria.raymanga.utils.AndroidUtils;
import com.evmeria.raymanga.utils.IntentUtils;
import com.evmeria.raymanga.utils.JsonUtil;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 *
 */

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    @BindView(R.id.fxViewPager)
    FxViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindArray(R.array.MainTabText)
    String[] mTabTitles;
    @BindDrawable(R.drawable.img_default_avatar_male)
    Drawable mDefaultAvatarMale;
    @BindDrawable(R.drawable.img_default_avatar_female)
    Drawable mDefaultAvatarFemale;
    @BindDrawable(R.drawable.img_default_avatar_unknown)
    Drawable mDefaultAvatarUnknown;
    @BindAnim(R.anim.anim_rotate_round)
    Animation mAnimRotate;

    @BindView(R.id.iv_toolbar_message)
    ImageView mIvToolbarMessage;
    @BindView(R.id.iv_toolbar_search)
    ImageView mIvToolbarSearch;
    @BindView(R.id.iv_toolbar_avatar_view)
    ToolbarAvatarView mIvToolbarAvatar;
    @BindView(R.id.tv_toolbar_username)
    TextView mTvToolbarUsername;

    @BindView(R.id.ll_main_fab)
    LinearLayout mLlMainBonus;
    @BindView(R.id.fab_main_bonus_bg)
    ImageView mFabMainBonusBg;

    private DBHelper mDBOpenHelper;

    private List<Fragment> mFragmentList;

    private Badge mMessageBadge;

    private MainPagerAdapter mMainPagerAdapter;

    private boolean mIsFirstTimeResume;///< 是否是第一次resume

    private int[] mTabIcons = {
            R.drawable.selector_tab_update_list,
            R.drawable.selector_tab_collection,
            R.drawable.selector_tab_favorite,
            R.drawable.selector_tab_category,
            R.drawable.selector_tab_profile
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before initView and initData, which use them right away.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mFragmentList = new ArrayList<>();
        // mDBOpenHelper must exist before onResume, because the message-list callback reads the
        // read ids from it.
        mDBOpenHelper = new DBHelper(this);

        mIsFirstTimeResume = true;

        initView();
        initData();
        getLastAppVersion();

        // Ads are preloaded only for non-VIP users.
        if (!UserInfoHelper.getInstance().isVip()) {
            AdHelper.getInstance().loadAd(this, 24);
            AdHelper.getInstance().loadAd(this, 20);
            AdHelper.getInstance().loadAd(this, 21);
            AdHelper.getInstance().loadAd(this, 26);
            AdHelper.getInstance().loadAd(this, 27);
            AdHelper.getInstance().loadAd(this, 28);
            AdHelper.getInstance().loadAd(this, 29);
            AdHelper.getInstance().loadAd(this, 30);
            AdHelper.getInstance().loadAd(this, 10, true);
            AdHelper.getInstance().loadAd(this, 13);
            AdHelper.getInstance().loadAd(this, 11);
        }
    }

    /**
     * 弹出 Notice 的封装
     */
    private void showAvailableDialog() {
        if (checkIfCanShowRemoteNotice(Config.getInstance().getRemoteNotice())) {
            showNoticeDialog(Config.getInstance().getRemoteNotice());
            //记录此次达标的次数和时间
            recordNoticeDialogShow(Config.getInstance().getRemoteNotice());
        } else if (mAppVersion != null && !mHasShownUpdateDialog) {
            showUpdateDialog(mAppVersion);
            mHasShownUpdateDialog = true;
        } else {
            if (UserInfoHelper.getInstance().isLogin()) {
                //vip到期前两天内或到期后两天内提示
                if (UserInfoHelper.getInstance().getVipRemainsDay() > 0
                        && UserInfoHelper.getInstance().getVipRemainsDay() <= 2
                        && checkIfCanShowVipNotice()) {
                    showVipDialog(VipDialog.Type.BEFORE, UserInfoHelper.getInstance().getVipRemainsDay());
                    recordVipDialogShown();
                    return;
                } else if (UserInfoHelper.getInstance().getVipExpiresDay() > 0
                        && UserInfoHelper.getInstance().getVipExpiresDay() <= 2
                        && checkIfCanShowVipNotice()) {
                    showVipDialog(VipDialog.Type.AFTER, 0);
                    recordVipDialogShown();
                    return;
                }
            }

            // The rating prompt needs three separate resumes: the first sets the next time to
            // tomorrow midnight. The first resume after that time records mLaunchTime. A resume
            // more than 120000 ms (two minutes) after that shows the dialog. mLaunchTime lives
            // only as long as this activity.
            if (!SPrefsUtils.isRated()) {
                if (SPrefsUtils.getNextShowRateTime() == 0L) {
                    //第一次进到这里，设置下次提示评分时间为明天0点
                    SPrefsUtils.setNextShowRateTime(TimeUtils.getTomorrowMidnightTimestamp());
                } else if (SPrefsUtils.getNextShowRateTime() > System.currentTimeMillis()) {
                    // Nothing to do
                } else if (mLaunchTime == 0L) {
                    mLaunchTime = System.currentTimeMillis();
                } else if (mLaunchTime < System.currentTimeMillis() - 120000L) {
                    //已到下次提示评分时间，且距记录的启动时间超过两分钟
                    showRateDialog();
                }
            }
        }
    }

    private boolean mIsDialogShowing;
    private long mLaunchTime = 0L;

    @Override
    protected void onResume() {
        super.onResume();
        getMessageList();

        // The interstitial is skipped on the first resume after onCreate. It is shown only when
        // the user comes back to this screen later.
        if (!mIsFirstTimeResume) {
            AdHelper.getInstance().showInterstitial(this, 13);
        }

        mIsFirstTimeResume = false;

        // mIsDialogShowing is set and cleared by each dialog's show and dismiss or cancel
        // listeners, so returning to this screen while a dialog is open does not open a second
        // one.
        if (!mIsDialogShowing) showAvailableDialog();
    }

    private void initView() {
        mMessageBadge = new BadgeView(this)
                .bindTarget(mIvToolbarMessage)
                .setBadgeBackgroundColor(Color.WHITE)
                .setShowShadow(false)
                .setBadgeTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        mAnimRotate.setInterpolator(new LinearInterpolator());
        mFabMainBonusBg.startAnimation(mAnimRotate);

        // The bonus button is hidden for VIP users. The login and VIP-change events repeat this
        // check.
        mLlMainBonus.setVisibility(UserInfoHelper.getInstance().isVip() ? View.GONE : View.VISIBLE);

        changeToolbarAvatar();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTvToolbarUsername.setText(R.string.app_name);

        // 添加5个页面
        mFragmentList.add(FlowUpdateListFragment.newInstance());
        mFragmentList.add(HomeFragment.newInstance());
        mFragmentList.add(FavoriteFragment.newInstance());
        mFragmentList.add(CategoryFragment.newInstance());
        mFragmentList.add(ProfileFragment.newInstance());

        mMainPagerAdapter = new MainPagerAdapter(
                getSupportFragmentManager(), mFragmentList, mTabIcons, mTabTitles);
        mViewPager.setAdapter(mMainPagerAdapter);

        // A limit equal to the page count keeps all five fragments alive when switching tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mTabLayout.setupWithViewPager(mViewPager);

        // Custom tab views are set after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter and would drop views set earlier.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab currentTab = mTabLayout.getTabAt(i);
            if (currentTab != null) {
                currentTab.setCustomView(mMainPagerAdapter.getTabItemView(this, i));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(final LoginEvent event) {
        changeToolbarAvatar();
        getMessageList();
        mLlMainBonus.setVisibility(UserInfoHelper.getInstance().isVip() ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusChangeEvent(final UserVipChangeEvent event) {
        mIvToolbarAvatar.setVip(UserInfoHelper.getInstance().isVip());
        mLlMainBonus.setVisibility(UserInfoHelper.getInstance().isVip() ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSexEvent(final ChangeSexEvent event) {
        changeToolbarAvatar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAvatarEvent(final ChangeAvatarEvent event) {
        mIvToolbarAvatar.setAvatar(UrlUtil.getAvatarUrl(UserInfoHelper.getInstance().getAvatar()));
    }

    private void changeToolbarAvatar() {
        if (UserInfoHelper.getInstance().isLogin()) {
            if (!StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar())) {
                // An uploaded avatar takes precedence. Otherwise sex 1 uses the male default, sex
                // 2 the female default, and any other value the unknown one.
                mIvToolbarAvatar.setAvatar(UrlUtil.getAvatarUrl(UserInfoHelper.getInstance().getAvatar()));
            } else if (UserInfoHelper.getInstance().getUserSex() == 1) {
                mIvToolbarAvatar.setAvatar(mDefaultAvatarMale);
            } else if (UserInfoHelper.getInstance().getUserSex() == 2) {
                mIvToolbarAvatar.setAvatar(mDefaultAvatarFemale);
            } else {
                mIvToolbarAvatar.setAvatar(mDefaultAvatarUnknown);
            }

            mIvToolbarAvatar.setVip(UserInfoHelper.getInstance().isVip());
        } else {
            mIvToolbarAvatar.setDefault();
            mIvToolbarAvatar.setVip(false);
        }
    }

    private void getMessageList() {
        MessageListRequest request = new MessageListRequest();

        // Unread count = user messages + notices, minus those whose id is in the local read-id
        // table. Each message is subtracted at most once. For example, 5 messages with 2 read ids
        // gives a badge of 3, and 0 hides the badge.
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<MessageListResponse>() {

                    @Override
                    public void onSuccess(MessageListResponse t) {
                        if (t != null) {
                            List<Message> messageList = new ArrayList<>();
                            if (t.getUserMsgList() != null && !t.getUserMsgList().isEmpty()) {
                                messageList.addAll(t.getUserMsgList());
                            }

                            if (t.getNoticeList() != null && !t.getNoticeList().isEmpty()) {
                                messageList.addAll(t.getNoticeList());
                            }

                            List<String> readIds = mDBOpenHelper.queryAllReadMessageId();
                            int messageNum = messageList.size();

                            for (Message messageTmp : messageList) {
                                for (String readId : readIds) {
                                    // Null entries are never matched, so they stay counted as
                                    // unread.
                                    if (messageTmp != null && readId.equals(messageTmp.getMessageId())) {
                                        messageNum--;
                                        break;
                                    }
                                }
                            }

                            // The unread count is broadcast so other screens can update their own
                            // indicators.
                            EventBus.getDefault().post(new GetMessageListEvent(messageNum));

                            if (mMessageBadge != null) {
                                if (messageNum > 0) {
                                    mMessageBadge.setBadgeNumber(messageNum);
                                } else {
                                    mMessageBadge.hide(false);
                                }
                            }
                        }
                    }

                    // On error the badge keeps whatever value it last had.
                    @Override
                    public void onError(String errMsg) {
                        // ignore
                    }
                }, this)
        );
    }

    private long time = 0;

    @Override
    public void onBackPressed() {

        // time starts at 0, so the first press always shows the toast. A second press within 2000
        // ms closes the screen.
        if ((System.currentTimeMillis() - time) > 2000) {
            time = System.currentTimeMillis();
            ToastUtils.showShortToast(this, getResources().getString(R.string.main_tip_tap_back_again_to_quit));
        } else {
            finish();
        }
    }

    private AppVersion mAppVersion;
    private boolean mHasShownUpdateDialog;

    /**
     * 获取最新版本
     */
    private void getLastAppVersion() {
        CheckUpdateRequest request = new CheckUpdateRequest();

        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<CheckUpdateResponse>() {

                    @Override
                    public void onSuccess(CheckUpdateResponse t) {
                        AppVersion appVersion = t.getLastVersion();

                        if (appVersion != null) {
                            int versionCode = appVersion.getVersionCode();
                            // The result is stored only when the server version code is higher
                            // than the installed one. In that case the code, and the name if
                            // present, are also saved to preferences.
                            if (versionCode > AndroidUtils.getVersionCode(MainActivity.this)) {
                                SPrefsUtils.setNewVersionCode(versionCode);

                                if (!StringUtils.isNullOrEmpty(appVersion.getVersionName())) {
                                    SPrefsUtils.setNewVersionName(appVersion.getVersionName());
                                }

                                mAppVersion = appVersion;
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // Do nothing
                    }
                }, this)
        );
    }

    @OnClick({R.id.iv_toolbar_avatar_view, R.id.iv_toolbar_message, R.id.iv_toolbar_search, R.id.iv_toolbar_daily_task})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toolbar_avatar_view://顶部头像
                if (UserInfoHelper.getInstance().isLogin()) {
                    // Tab 4 is the profile page, which a logged-in user reaches from the avatar.
                    TabLayout.Tab tabLayout = mTabLayout.getTabAt(4);
                    if (tabLayout != null) {
                        tabLayout.select();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_toolbar_message://消息中心
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.iv_toolbar_search://搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_toolbar_daily_task://每日赏金
                if (!UserInfoHelper.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, DailyTaskActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    // ---------------------------- 远程通知 Notice Start ----------------------------------------

    /**
     * 检查当前时间是否在允许显示通知的时段之内，以及显示次数和间隔是否允许
     */
    private boolean checkIfCanShowRemoteNotice(String jsonNotice) {
        if (StringUtils.isNullOrEmpty(jsonNotice)) {
            return false;
        }

        NoticeDialog.Notice notice;
        try {
            notice = JsonUtil.parseObject(jsonNotice, NoticeDialog.Notice.class);
        } catch (Exception e) {
            return false;
        }

        if (notice == null) return false;

        //1、判断时间
        if (System.currentTimeMillis() < TimeUtils.convertTime(notice.getStartTime())) return false;

        if (System.currentTimeMillis() > TimeUtils.convertTime(notice.getEndTime())) return false;

        //2、判断次数
        try {
            // The record is stored as "tag_times_timestamp". The count and interval apply only
            // when the stored tag matches this notice's tag, so a notice with a new tag starts
            // fresh.
            String[] record = SPrefsUtils.getNoticeRecord().split("_");

            if (notice.getTag().equals(record[0])) {
                if (Integer.parseInt(record[1]) >= notice.getLimit()) {//超过总显示次数
                    return false;
                } else if (System.currentTimeMillis() - Long.parseLong(record[2]) < 1000 * 60 * notice.getInterval()) {//两次显示之间的间隔时间
                    return false;
                }
            }
        } catch (Exception e) {
            //记录解析出错时重置记录
            Logger.e(TAG, e);
            SPrefsUtils.setNoticeRecord(notice.getTag(), 0, 0);
        }

        return true;
    }

    /**
     * The VIP record is stored as "times_timestamp". It allows at most two reminders per day, at
     * least three minutes apart (1000 * 60 * 3 = 180000 ms).
     */
    private boolean checkIfCanShowVipNotice() {
        int times;
        long recordTime;
        try {
            String[] vipRecords = SPrefsUtils.getVipNotice().split("_");

            times = Integer.valueOf(vipRecords[0]);
            recordTime = Long.valueOf(vipRecords[1]);

            // On a new day only the count is reset. The old timestamp is kept, so the three-minute
            // gap still uses it.
            if (!TimeUtils.isToday(recordTime)) { //不是在当天
                SPrefsUtils.setVipNotice(0, recordTime);
                times = 0;
            }

            if (recordTime + 1000 * 60 * 3 < System.currentTimeMillis()
                    && times < 2) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            SPrefsUtils.setVipNotice(0, 0);
            return true;
        }
    }

    private void showNoticeDialog(String jsonNotice) {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setData(jsonNotice);
        dialog.setOnActionClickListener(() -> {
            //关闭弹窗
            if (dialog.isCloseable()) {
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(dialog1 -> mIsDialogShowing = true);
        dialog.setOnDismissListener(dialog12 -> mIsDialogShowing = false);
        dialog.show();
    }

    /**
     * 记录下显示Notice的情况
     */
    private void recordNoticeDialogShow(String jsonNotice) {
        if (StringUtils.isNullOrEmpty(jsonNotice)) return;

        NoticeDialog.Notice notice;
        try {
            notice = JsonUtil.parseObject(jsonNotice, NoticeDialog.Notice.class);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }

        if (notice == null) return;

        String lastTag = "";
        int lastTimes;

        //1、记录时间 和 次数
        try {
            String[] record = SPrefsUtils.getNoticeRecord().split("_");

            lastTag = record[0];
            lastTimes = Integer.valueOf(record[1]);
        } catch (Exception e) {
            Logger.e(TAG, e);
            lastTimes = 0;
        }

        // The count continues for the same tag and restarts for a new one. For example, a record
        // with tag "a" and count 2 becomes count 3 for tag "a", or count 1 for tag "b", each with
        // the current time.
        if (!lastTag.equals(notice.getTag())) lastTimes = 0;
        SPrefsUtils.setNoticeRecord(notice.getTag(), ++lastTimes, System.currentTimeMillis());
    }

    // ---------------------------- 远程通知 Notice Ended ----------------------------------------

    private void showUpdateDialog(AppVersion version) {
        UpdateDialog dialog = new UpdateDialog(this);
        dialog.setData(version);
        dialog.setOnShowListener(dialog1 -> mIsDialogShowing = true);
        dialog.setOnDismissListener(dialog12 -> mIsDialogShowing = false);
        dialog.show();
    }

    private void showVipDialog(VipDialog.Type type, int day) {
        VipDialog dialog = new VipDialog(this);
        dialog.showNotice(type, day, () -> {
            startActivity(new Intent(this, WalletActivity.class));
            dialog.dismiss();
        });
        dialog.setOnShowListener(dialog1 -> mIsDialogShowing = true);
        dialog.setOnDismissListener(dialog12 -> mIsDialogShowing = false);
        dialog.show();
    }

    /**
     * If the stored record cannot be read, the count restarts so this show is recorded as the
     * first.
     */
    private void recordVipDialogShown() {
        int times = 0;
        try {
            String[] vipRecord = SPrefsUtils.getVipNotice().split("_");
            times = Integer.valueOf(vipRecord[0]);
        } catch (Exception e) {
        }

        SPrefsUtils.setVipNotice(++times, System.currentTimeMillis());
    }

    private void showRateDialog() {
        RateDialog rateDialog = new RateDialog(this);
        rateDialog.setOnRateClickListener(new RateDialog.OnRateClickListener() {
            @Override
            public void onRate() {//直接评价
                SPrefsUtils.setRate(true);//标记已经评过
                startActivity(IntentUtils.getGooglePlayIntent(MainActivity.this));

                ActionEvents.rate();
                rateDialog.dismiss();
            }

            @Override
            public void onFeedback() {//反馈
                // Feedback and "remind later" both postpone the prompt by 259200000 ms (3 days).
                // Rating marks it done so it never returns.
                SPrefsUtils.setNextShowRateTime(System.currentTimeMillis() + 259200000L);
                startActivity(IntentUtils.getFacebookIntent(MainActivity.this, SPrefsUtils.getLanguageId()));
                rateDialog.dismiss();
            }

            @Override
            public void onRemind() {//稍后提示
                SPrefsUtils.setNextShowRateTime(System.currentTimeMillis() + 259200000L);
                rateDialog.dismiss();
            }
        });
        rateDialog.setOnShowListener(dialog -> mIsDialogShowing = true);
        rateDialog.setOnDismissListener(dialog -> mIsDialogShowing = false);
        rateDialog.show();
    }

    @OnClick(R.id.ll_main_fab)
    public void onFabMainBonusClicked() {
        // The reward flow needs a logged-in user, so a guest is sent to login instead.
        if (!UserInfoHelper.getInstance().isLogin()) {
            ToastUtils.showShortToast(this, R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        new ShowRewardUtil().showReward(this, BuyEvents.BuyPosition.FAB_ICON, 0, 0, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);

        AdHelper.getInstance().destroy(this, 20);
        AdHelper.getInstance().destroy(this, 21);
        AdHelper.getInstance().destroy(this, 26);
        AdHelper.getInstance().destroy(this, 27);
    }
}
