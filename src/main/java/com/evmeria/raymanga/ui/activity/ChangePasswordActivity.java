/*
 * Changes the account password. Three FilterEditText fields hold the old, new and confirmed
 * password, and the confirm button checks them locally before posting a ChangePwdRequest through
 * ApiManger. Failures of the local checks appear in an inline error TextView, which any edit in
 * the three fields hides again. Server errors and success are shown as toasts. The back arrow is
 * wired both through the toolbar listener and through an iv_toolbar_back click handled in
 * onViewClicked, and either path finishes the activity.
 */
package com.evmeria.raymanga.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.requests.ChangePwdRequest;
import com.evmeria.raymanga.ui.widget.FilterEditText;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.RegexUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

public class ChangePasswordActivity extends BaseActivity implements ToolbarView.OnBackClickListener {

    /**
     * True while a change request is in flight; attemptChangePassword ignores calls until a
     * callback resets it.
     */
    private boolean mIsChanging;

    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.tv_change_password_error_msg)
    TextView mTvErrorMsg;
    @BindView(R.id.et_old_password)
    FilterEditText mEtOldPassword;
    @BindView(R.id.et_new_password)
    FilterEditText mEtNewPassword;
    @BindView(R.id.et_confirm_password)
    FilterEditText mEtConfirmPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        mIsChanging = false;
        mToolbar.setOnBackClickListener(this);
    }

    @OnTextChanged(R.id.et_old_password)
    public void onOldPasswordChanged() {
        // 监听到输入框文字变化,清除错误提示
        if (mTvErrorMsg.getVisibility() == View.VISIBLE) {
            mTvErrorMsg.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.et_new_password)
    public void onNewPasswordChanged() {
        // 监听到输入框文字变化,清除错误提示
        if (mTvErrorMsg.getVisibility() == View.VISIBLE) {
            mTvErrorMsg.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.et_confirm_password)
    public void onConfirmPasswordChanged() {
        // 监听到输入框文字变化,清除错误提示
        if (mTvErrorMsg.getVisibility() == View.VISIBLE) {
            mTvErrorMsg.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_toolbar_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Does the same as onBackClicked: both simply finish.
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.btn_confirm:
                String oldPassword = mEtOldPassword.getText().toString();
                String newPassword = mEtNewPassword.getText().toString();
                String confirmPassword = mEtConfirmPassword.getText().toString();

                // The checks run in a fixed order and stop at the first failure, so only one
                // message shows: the format of either password, then old equal to new, then a
                // confirmation mismatch. Example: if the old and new passwords are identical and
                // both valid, the second check fails and the confirmation is never compared.
                if (!RegexUtils.isPasswordValid(oldPassword) || !RegexUtils.isPasswordValid(newPassword)) {
                    mTvErrorMsg.setVisibility(View.VISIBLE);
                    mTvErrorMsg.setText(R.string.login_tip_password_length_must_be_6_16);
                    return;
                }

                if (oldPassword.equals(newPassword)) {
                    mTvErrorMsg.setVisibility(View.VISIBLE);
                    mTvErrorMsg.setText(R.string.new_password_can_not_same_to_the_old_password);
                    return;
                }

                // The confirmation is compared only with the new password and is not validated on
                // its own, since being equal to an already validated value is enough.
                if (!newPassword.equals(confirmPassword)) {
                    mTvErrorMsg.setVisibility(View.VISIBLE);
                    mTvErrorMsg.setText(R.string.register_tip_password_not_equals);
                    return;
                }

                attemptChangePassword(oldPassword, newPassword);
                break;
        }
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    private void attemptChangePassword(String oldPassword, String newPassword) {
        // Drops repeat confirms while a request is pending.
        if (mIsChanging) {
            return;
        }
        mIsChanging = true;

        ChangePwdRequest changePwdRequest = new ChangePwdRequest(oldPassword, newPassword);
        // The listener is wrapped together with this activity as its Lifeful, as in the other
        // screens built on BaseActivity.
        ApiManger.getInstance().postRequest(changePwdRequest, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                mIsChanging = false;
                ToastUtils.showShortToast(activity, R.string.change_password_successfully);
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                mIsChanging = false;
                // Server error text is toasted rather than written to the inline error view, and
                // the entered passwords are kept for another try.
                ToastUtils.showShortToast(activity, errorMsg);
            }
        }, this));
    }

    @Override
    public void onBackClicked() {
        finish();
    }

}
