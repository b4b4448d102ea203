/*
 * Lets the user change the nickname. The current nickname is shown as a hint, and the Complete
 * button validates the entered text with RegexUtils before posting a ChangeNicknameRequest through
 * ApiManger. On success the new name is stored in UserInfoHelper, a ChangeNicknameEvent is posted
 * on the default EventBus and the screen closes. On error the server message is toasted.
 */
package com.evmeria.raymanga.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.ApiManger;
import com.evmeria.raymanga.api.BaseResponse;
import com.evmeria.raymanga.api.requests.ChangeNicknameRequest;
import com.evmeria.raymanga.events.ChangeNicknameEvent;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.KeyboardUtils;
import com.evmeria.raymanga.utils.RegexUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.smile.lifeful.OnLoadLifefulListener;
import com.smile.lifeful.OnLoadListener;

import org.greenrobot.eventbus.EventBus;

public class ChangeNickNameActivity extends BaseActivity implements ToolbarView.OnBackClickListener {

    /**
     * Keeps a second request from being sent while one is in flight; it is set before posting and
     * reset in both callbacks.
     */
    private boolean mIsChangingNickname;

    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.et_nickname)
    EditText mEtNickname;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        mIsChangingNickname = false;
    }

    private void initView() {
        mToolbar.setOnBackClickListener(this);
        if (!StringUtils.isNullOrEmpty(UserInfoHelper.getInstance().getNickName())) {
            // Used as a hint rather than as text, so the field itself starts empty.
            mEtNickname.setHint(UserInfoHelper.getInstance().getNickName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the soft keyboard when the screen is left, including when finish is called after a
        // successful change.
        KeyboardUtils.closeKeyboard(this, mEtNickname);
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_complete)
    public void onCompleteClicked(View view) {
        String newNickname = mEtNickname.getText().toString();
        if (!RegexUtils.isNicknameValid(newNickname)) {
            ToastUtils.showShortToast(this, getString(R.string.nickname_tip_please_input_a_valid_nickname));
            return;
        }

        attemptChangeNickname(newNickname);
    }

    /**
     * 修改昵称
     */
    private void attemptChangeNickname(String nickname) {
        // Repeated taps while a request is pending are dropped silently.
        if (mIsChangingNickname) {
            return;
        }
        mIsChangingNickname = true;
        ChangeNicknameRequest request = new ChangeNicknameRequest(nickname);
        ApiManger.getInstance().postRequest(request, new OnLoadLifefulListener<>(new OnLoadListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mIsChangingNickname = false;
                // Local user info is updated before the event is posted, so subscribers that read
                // UserInfoHelper see the new name.
                UserInfoHelper.getInstance().setNickname(nickname);
                EventBus.getDefault().post(new ChangeNicknameEvent());
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                mIsChangingNickname = false;
                ToastUtils.showShortToast(activity, errorMsg);
            }
        }, this));
    }
}
