/*
 * Shows the logged-in user's profile (nickname, username, gender and avatar) and lets the user
 * change each of them. All profile values are read from the UserInfoHelper singleton. Gender and
 * avatar changes are posted through ApiManger; on success they are written back into that
 * singleton and announced on EventBus with ChangeSexEvent or ChangeAvatarEvent. Nickname changes
 * come back in as ChangeNicknameEvent. Avatar editing first checks storage and camera permissions
 * and asks for them through EasyPermissions when any is missing; it then opens the picture
 * selector and handles the chosen image in onActivityResult.
 */
package com.evmeria.raymanga.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.Constant;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.requests.ChangeAvatarRequest;
import com.evmeria.raymanga.api.requests.ChangeSexRequest;
import com.evmeria.raymanga.api.response.ChangeAvatarResponse;
import com.evmeria.raymanga.events.ChangeAvatarEvent;
import com.evmeria.raymanga.events.ChangeNicknameEvent;
import com.evmeria.raymanga.events.ChangeSexEvent;
import com.evmeria.raymanga.ui.widget.ChangeAvatarDialog;
import com.evmeria.raymanga.ui.widget.GenderSelectorDialog;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.Base64;
import com.evmeria.raymanga.utils.ImageUtils;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.glide.GlideUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own listener for the toolbar back button, both dialogs and the
 * EasyPermissions callbacks, so every dialog choice comes back into methods of this class.
 */
public class UserInfoActivity extends BaseActivity implements ToolbarView.OnBackClickListener, GenderSelectorDialog.OnGenderClickListener, ChangeAvatarDialog.OnChangeAvatarClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.iv_user_info_header_avatar)
    ImageView mIvUserInfoHeaderAvatar;
    @BindView(R.id.tv_user_info_header_nickname)
    TextView mTvUserInfoHeaderNickname;
    @BindView(R.id.iv_user_info_header_gender)
    ImageView mIvUserInfoHeaderGender;
    @BindView(R.id.tv_user_info_username)
    TextView mTvUserInfoUsername;
    @BindView(R.id.tv_user_info_nickname)
    TextView mTvUserInfoNickname;
    @BindView(R.id.tv_user_info_gender)
    TextView mTvUserInfoGender;
    @BindView(R.id.cl_user_info_change_password)
    ConstraintLayout mClChangePassword;

    /**
     * A new dialog is built on each gender tap, and this field always holds the latest one; onMale
     * and onFemale dismiss it.
     */
    private GenderSelectorDialog mGenderSelectorDialog;
    /**
     * Set in showRequestPermissionDialog; onChangeAvatarClicked can only fire from that dialog, so
     * the field is non-null by then.
     */
    private ChangeAvatarDialog mChangeAvatarDialog;

    /**
     * Passing true makes onCreate ask for permissions right away, through the
     * "show_permission_dialog" extra.
     */
    public static void start(Context context,boolean needShowDialog) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("show_permission_dialog",needShowDialog);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Views must be bound before the toolbar listener is attached and before setUserInfo fills
        // them.
        ButterKnife.bind(this);
        // The registration lets onChangeNicknameEvent receive posts while this screen exists;
        // onDestroy removes it.
        EventBus.getDefault().register(this);
        mToolbar.setOnBackClickListener(this);

        // The extra defaults to false, so launching without start() skips the early permission
        // request.
        if (getIntent().getBooleanExtra("show_permission_dialog",false)){
            requestPermissions();
        }

        // This may finish the activity at once when nobody is logged in.
        setUserInfo();
    }

    /**
     * Fills the views from UserInfoHelper, or closes the screen without touching them when no user
     * is logged in.
     */
    private void setUserInfo() {
        if (!UserInfoHelper.getInstance().isLogin())
        {
            finish();
            return;
        }
        mTvUserInfoHeaderNickname.setText(UserInfoHelper.getInstance().getNickName());
        mTvUserInfoUsername.setText(UserInfoHelper.getInstance().getUserName());
        mTvUserInfoNickname.setText(UserInfoHelper.getInstance().getNickName());

        // The change-password row stays visible only for register channel 1 or 2; for example,
        // channel 3 hides it and channel 2 keeps it.
        if (UserInfoHelper.getInstance().getRegisterChannel()!=1&&UserInfoHelper.getInstance().getRegisterChannel()!=2)
        {
            mClChangePassword.setVisibility(View.GONE);
        }

        // Sex 1 selects the male label, icon and default avatar; any other value, 0 included,
        // takes the female branch.
        if (UserInfoHelper.getInstance().getUserSex()==1)
        {
            mTvUserInfoGender.setText(R.string.user_info_gender_male);
            mIvUserInfoHeaderGender.setImageResource(R.drawable.ic_nav_gender_male);

            // An empty avatar key shows the bundled default image; otherwise the URL from UrlUtil
            // is loaded circle-cropped at 130 by 130.
            if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar()))
                mIvUserInfoHeaderAvatar.setImageResource(R.drawable.img_default_avatar_male);
            else
                GlideUtils.loadImageCircleCropOverride(this,UrlUtil.getAvatarUrl(UserInfoHelper.getInstance().getAvatar()),130,130,mIvUserInfoHeaderAvatar);
        }else {
            mTvUserInfoGender.setText(R.string.user_info_gender_female);
            mIvUserInfoHeaderGender.setImageResource(R.drawable.ic_nav_gender_female);
            if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar()))
                mIvUserInfoHeaderAvatar.setImageResource(R.drawable.img_default_avatar_female);
            else
                GlideUtils.loadImageCircleCropOverride(this,UrlUtil.getAvatarUrl(UserInfoHelper.getInstance().getAvatar()),130,130,mIvUserInfoHeaderAvatar);
        }
    }

    /**
     * Runs on the main thread so it can touch the views; it rereads the nickname from
     * UserInfoHelper rather than from the event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNicknameEvent(ChangeNicknameEvent changeNicknameEvent){
        mTvUserInfoHeaderNickname.setText(UserInfoHelper.getInstance().getNickName());
        mTvUserInfoNickname.setText(UserInfoHelper.getInstance().getNickName());
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    /**
     * One handler serves four views. A logged-out user is sent to LoginActivity whichever view was
     * tapped.
     */
    @OnClick({R.id.iv_user_info_header_avatar, R.id.cl_user_info_nickname, R.id.cl_user_info_gender,R.id.cl_user_info_change_password})
    public void onViewClicked(View view) {
        if (!UserInfoHelper.getInstance().isLogin())
        {
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.iv_user_info_header_avatar:
                // From JELLY_BEAN on, read storage is checked as well. If any listed permission is
                // missing, the explanatory dialog opens instead of the selector.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // storage read/write and camera
                    if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
                        ImageUtils.openAvatarSelector(this);
                    } else {
                        showRequestPermissionDialog();
                    }
                } else { // storage write and camera
                    if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
                        ImageUtils.openAvatarSelector(this);
                    } else {
                        showRequestPermissionDialog();
                    }
                }

                break;
            case R.id.cl_user_info_gender:
                showGenderSelectorDialog();
                break;
            case R.id.cl_user_info_nickname:
                startActivity(new Intent(this, ChangeNickNameActivity.class));
                break;
            case R.id.cl_user_info_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Opens the selector only for this screen's request code and only once write storage and
        // camera are both held; a grant of phone state alone does nothing.
        if (requestCode == Constant.REQUEST_CODE_PERMISSION
                && EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            ImageUtils.openAvatarSelector(this);
        }
    }

    /**
     * Denial is ignored; tapping the avatar again goes back through the explanatory dialog.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }



    /**
     * Each call builds a fresh dialog, and onMale or onFemale later dismisses that instance.
     */
    private void showGenderSelectorDialog() {
        mGenderSelectorDialog = new GenderSelectorDialog(this);
        mGenderSelectorDialog.setOnGenderClickListener(this);
        mGenderSelectorDialog.show();
    }

    /**
     * Asks for phone state, write storage and camera together under
     * Constant.REQUEST_CODE_PERMISSION, with the string resource as rationale text; the answer
     * arrives through onRequestPermissionsResult.
     */
    private void requestPermissions() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        EasyPermissions.requestPermissions(this, getString(R.string.request_permission_for_all_function), Constant.REQUEST_CODE_PERMISSION, perms);
    }


    /**
     * Explains why access is needed before asking. With no avatar the two-argument setData is
     * used; otherwise the current avatar key is passed as well.
     */
    private void showRequestPermissionDialog() {
        mChangeAvatarDialog = new ChangeAvatarDialog(this);

        if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar()))
        {
            mChangeAvatarDialog.setData(getString(R.string.permission_no_avatar_title),getString(R.string.permission_avatar_context));
        }
        else {
            mChangeAvatarDialog.setData(UserInfoHelper.getInstance().getAvatar(),getString(R.string.permission_has_avatar_title),getString(R.string.permission_avatar_context));
        }

        mChangeAvatarDialog.setOnChangeAvatarClickListener(this);
        mChangeAvatarDialog.show();
    }

    /**
     * Closes the dialog after starting the request; the selector opens later, from
     * onPermissionsGranted.
     */
    @Override
    public void onChangeAvatarClicked() {
        requestPermissions();
        mChangeAvatarDialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 188 with RESULT_OK and a non-null intent is handled; cancelled and
        // other results do nothing here.
        if (requestCode == 188 && resultCode == RESULT_OK && data != null) {  //PICTURE SELECTOR RESULT
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Items are keyed by which path they carry, so when several items are chosen a later
            // one of the same kind overwrites an earlier one.
            Map<String, String> pictureMap = new HashMap<>();
            if (!selectList.isEmpty())
                for (LocalMedia localMedia : selectList) {
                    if (localMedia.isCompressed()) { //Compressed
                        pictureMap.put("Compressed", localMedia.getCompressPath());
                    } else if (localMedia.isCut()) {  //Cut
                        pictureMap.put("Cut", localMedia.getCutPath());
                    } else {  //Full
                        pictureMap.put("Full", localMedia.getPath());
                    }
                }
            if (!pictureMap.isEmpty()) {
                // Prefers the compressed path, then the cropped one, then the original. For
                // example, a single image that is cropped but not compressed leaves only "Cut" in
                // the map, and its cut path is uploaded.
                String imageUri = pictureMap.get("Compressed");
                if (StringUtils.isNullOrEmpty(imageUri)) {
                    imageUri = pictureMap.get("Cut");
                    if (StringUtils.isNullOrEmpty(imageUri)) {
                        imageUri = pictureMap.get("Full");
                    }
                }
                showLoadingDialog();
                uploadAvatar(imageUri);
            } else {
                // When nothing usable was selected, the reminder flag is set with a remind time of
                // now plus 24 * 60 * 60 * 1000 = 86,400,000 ms, one day ahead.
                SPrefsUtils.setRemindChangeAvatarInComment(true);
                SPrefsUtils.setChangeAvatarRemindTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            }
        }
    }

    /**
     * Sends the image at imageUri as Base64 text inside ChangeAvatarRequest; the callback is
     * wrapped in OnLoadLifefulListener together with this activity.
     */
    private void uploadAvatar(String imageUri) {
        ChangeAvatarRequest request = new ChangeAvatarRequest(Base64.imageToBase64(imageUri));
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<ChangeAvatarResponse>() {
            @Override
            public void onSuccess(ChangeAvatarResponse data) {
                // On a non-null response, the new URL is stored, the reminder flag and time are
                // reset to false and 0, other screens are told through ChangeAvatarEvent, the
                // selector's cache directory is cleared and the header avatar is reloaded.
                if (data != null) {
                    UserInfoHelper.getInstance().setAvatar(data.getImgUrl());
                    SPrefsUtils.setRemindChangeAvatarInComment(false);
                    SPrefsUtils.setChangeAvatarRemindTime(0);
                    EventBus.getDefault().post(new ChangeAvatarEvent());
                    PictureFileUtils.deleteCacheDirFile(UserInfoActivity.this);
                    GlideUtils.loadImageCircleCropOverride(UserInfoActivity.this,UrlUtil.getAvatarUrl(UserInfoHelper.getInstance().getAvatar()),130,130,mIvUserInfoHeaderAvatar);
                    ToastUtils.showShortToast(UserInfoActivity.this, R.string.change_avatar_success);
                    hideLoadingDialog();
                }
            }

            @Override
            public void onError(String message) {
                // Closes the loading dialog opened in onActivityResult and shows the server
                // message.
                hideLoadingDialog();
                ToastUtils.showShortToast(UserInfoActivity.this, message);
            }
        }, this));
    }

    /**
     * Without this forwarding, EasyPermissions would never call onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Dismisses first, then returns early when sex is already 1, so picking the current gender
     * sends no request and opens no loading dialog.
     */
    @Override
    public void onMale() {
        mGenderSelectorDialog.dismiss();

        if (UserInfoHelper.getInstance().getUserSex()==1)
            return;
        showLoadingDialog();
        changeGender(1);
    }

    /**
     * Mirrors onMale for sex 2.
     */
    @Override
    public void onFemale() {
        mGenderSelectorDialog.dismiss();

        if (UserInfoHelper.getInstance().getUserSex()==2)
            return;
        showLoadingDialog();
        changeGender(2);
    }

    /**
     * gender is final so the anonymous listener can read it. On success the new value goes into
     * UserInfoHelper, the gender label and icon are switched, the default avatar is swapped only
     * when no custom avatar is set, and ChangeSexEvent is posted.
     */
    private void changeGender(final int gender)
    {
        ChangeSexRequest request = new ChangeSexRequest(gender);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                hideLoadingDialog();
                UserInfoHelper.getInstance().setUserSex(gender);

                if (gender==1)
                {
                    if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar()))
                        mIvUserInfoHeaderAvatar.setImageResource(R.drawable.img_default_avatar_male);
                    mIvUserInfoHeaderGender.setImageResource(R.drawable.ic_nav_gender_male);
                    mTvUserInfoGender.setText(R.string.user_info_gender_male);
                }
                if (gender==2)
                {
                    if (StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getAvatar()))
                        mIvUserInfoHeaderAvatar.setImageResource(R.drawable.img_default_avatar_female);
                    mIvUserInfoHeaderGender.setImageResource(R.drawable.ic_nav_gender_female);
                    mTvUserInfoGender.setText(R.string.user_info_gender_female);
                }

                EventBus.getDefault().post(new ChangeSexEvent());
            }

            @Override
            public void onError(String message) {
                hideLoadingDialog();
                ToastUtils.showShortToast(activity,message);
            }
        },this));
    }

    /**
     * Matches the registration in onCreate, so no further events reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
