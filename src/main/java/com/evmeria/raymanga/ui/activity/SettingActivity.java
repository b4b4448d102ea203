/*
 * Settings screen for account access, update checks, app language, the book update notification
 * switch and logout. onCreate binds views, registers with EventBus, and reads preferences in
 * initData before initView uses them to draw the switch and the new version label. Login events
 * posted anywhere refresh the logout button and the notification row. A language change event
 * stores the new language, clears the API cache and restarts the app from SplashActivity. The
 * EventBus registration from onCreate is released in onDestroy.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.model.AppVersion;
import com.evmeria.raymanga.api.requests.CheckUpdateRequest;
import com.evmeria.raymanga.api.response.CheckUpdateResponse;
import com.evmeria.raymanga.events.ChangeLanguageEvent;
import com.evmeria.raymanga.events.LoginEvent;
import com.evmeria.raymanga.ui.widget.LanguageDialog;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.ui.widget.UpdateDialog;
import com.evmeria.raymanga.utils.AndroidUtils;
import com.evmeria.raymanga.utils.LanguageUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements ToolbarView.OnBackClickListener {
    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.iv_setting_book_update_notification)
    ImageView mIvBookUpdateNotification;
    @BindView(R.id.ll_setting_book_update_notification)
    LinearLayout mLlBookUpdateNotification;
    @BindView(R.id.tv_setting_new_version_code)
    TextView mTvNewVersionCode;
    @BindView(R.id.btn_setting_logout)
    Button mBtnLogout;

    /**
     * Newest version code stored in preferences. The label appears only when this exceeds the
     * installed version code.
     */
    private int mNewVersionCode;
    /**
     * Read once to draw the switch. The toggle handler reads the preference directly, so this
     * field is not updated after taps.
     */
    private boolean mIsOpenBookUpdateNotification;

    /**
     * Created on first use and reused for later opens.
     */
    private LanguageDialog mLanguageDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    private void initData() {
        mNewVersionCode = SPrefsUtils.getNewVersionCode();
        mIsOpenBookUpdateNotification = SPrefsUtils.isShowBookUpdateNotification();
    }

    private void initView() {
        mToolbar.setOnBackClickListener(this);

        if (mIsOpenBookUpdateNotification) {
            mIvBookUpdateNotification.setImageResource(R.drawable.button_switch_on);
        } else {
            mIvBookUpdateNotification.setImageResource(R.drawable.button_switch_off);
        }

        if (mNewVersionCode > AndroidUtils.getVersionCode(this)) {
            mTvNewVersionCode.setVisibility(View.VISIBLE);
            mTvNewVersionCode.setText(SPrefsUtils.getNewVersionName());
        }

        // The logout button and notification row are shown only to logged-in users; onLoginEvent
        // repeats this check whenever login state changes.
        mBtnLogout.setVisibility(UserInfoHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        mLlBookUpdateNotification.setVisibility(UserInfoHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        mBtnLogout.setVisibility(UserInfoHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        mLlBookUpdateNotification.setVisibility(UserInfoHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLanguageEvent(ChangeLanguageEvent event) {
        // Saved first so that the language read back on the next line, and after the restart, is
        // the new one.
        SPrefsUtils.setLanguageId(event.getLanguageId());

        LanguageUtils.changeAppLanguage(this, SPrefsUtils.getLanguageId());

        ApiManger.getInstance().clearAllCache();

        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the task's existing activities and starts
        // SplashActivity as its new root. The process is then killed and the VM exited, so the app
        // comes back as a fresh process.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @OnClick({R.id.ll_setting_user_info, R.id.ll_setting_check_update, R.id.ll_setting_change_language, R.id.iv_setting_book_update_notification, R.id.btn_setting_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_user_info:
                if (UserInfoHelper.getInstance().isLogin()) {
                    UserInfoActivity.start(this, false);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ll_setting_check_update:
                //检查更新
                getLastAppVersion();
                break;
            case R.id.ll_setting_change_language:
                //切换语言
                showChangeLanguageDialog();
                break;
            case R.id.iv_setting_book_update_notification:
                // The current state comes from preferences, and each branch stores the opposite
                // value, swaps the switch image and updates the scheduled notification through
                // UserInfoHelper.
                if (SPrefsUtils.isShowBookUpdateNotification()) {
                    SPrefsUtils.setShowBookUpdateNotification(false);
                    mIvBookUpdateNotification.setImageResource(R.drawable.button_switch_off);
                    //取消书架更新通知
                    UserInfoHelper.getInstance().cancelBookUpdateNotification();
                } else {
                    SPrefsUtils.setShowBookUpdateNotification(true);
                    mIvBookUpdateNotification.setImageResource(R.drawable.button_switch_on);
                    //设置书架更新通知
                    UserInfoHelper.getInstance().setBookUpdateNotification();
                }
                break;
            case R.id.btn_setting_logout:
                // The LoginEvent(false) post lets every subscriber update for the logged-out state
                // before this screen closes, including this activity's onLoginEvent.
                UserInfoHelper.getInstance().logout();
                EventBus.getDefault().post(new LoginEvent(false));
                finish();
                break;
            default:
                break;
        }
    }

    private void getLastAppVersion() {
        CheckUpdateRequest checkUpdateRequest = new CheckUpdateRequest();
        ApiManger.getInstance().postRequest(checkUpdateRequest, new OnLoadLifefulListener<>(new OnLoadListener<CheckUpdateResponse>() {
            @Override
            public void onSuccess(CheckUpdateResponse response) {
                // Three outcomes. A newer version is stored and its dialog shown. A missing
                // version means the installed one is latest: its code is stored with a name such
                // as "V2.1" built from version name "2.1", and a toast is shown. A returned
                // version that is not newer changes nothing and shows nothing.
                AppVersion lastVersion = response.getLastVersion();
                if (lastVersion != null) {
                    int lastVersionCode = lastVersion.getVersionCode();
                    if (lastVersionCode > AndroidUtils.getVersionCode(SettingActivity.this)) {
                        SPrefsUtils.setNewVersionCode(lastVersionCode);
                        SPrefsUtils.setNewVersionName(StringUtils.nullSafe(lastVersion.getVersionName()));

                        showUpdateDialog(lastVersion);
                    }
                } else {
                    //设置当前版本号
                    SPrefsUtils.setNewVersionCode(AndroidUtils.getVersionCode(SettingActivity.this));
                    SPrefsUtils.setNewVersionName(String.format("V%s", AndroidUtils.getVersionName(SettingActivity.this)));

                    ToastUtils.showShortToast(activity, getString(R.string.latest_version));
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showShortToast(activity, errMsg);
            }
        }, this));
    }

    private void showUpdateDialog(AppVersion appVersion) {
        // A new dialog is built for each newer version found.
        UpdateDialog updateDialog = new UpdateDialog(this);
        updateDialog.setData(appVersion);
        updateDialog.show();
    }

    private void showChangeLanguageDialog() {
        if (mLanguageDialog == null) {
            mLanguageDialog = new LanguageDialog(this);
        }
        // Both settings are applied before every show, so the reused dialog can always be
        // dismissed by back or an outside tap.
        mLanguageDialog.setCancelable(true);
        mLanguageDialog.setCanceledOnTouchOutside(true);
        mLanguageDialog.show();
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so that EventBus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
