/*
 * Shows an e-mail verification notice in one of two modes, chosen by the int extra that start puts
 * in the intent. The after-registration mode hides the e-mail line. The drawer mode shows the
 * user's address from UserInfoHelper. Both the toolbar back button and the OK button simply close
 * the screen.
 */
package com.evmeria.raymanga.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.UserInfoHelper;

public class VerifyActivity extends BaseActivity implements ToolbarView.OnBackClickListener {

    /**
     * Intent key shared by start and initData.
     */
    private static final String EXTRA_VERIFY_TYPE = "verify_type";

    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.tv_verify_title)
    TextView mTvVerifyTitle;
    @BindView(R.id.tv_verify_email)
    TextView mTvVerifyEmail;
    @BindView(R.id.tv_verify_tips)
    TextView mTvVerifyTips;
    @BindView(R.id.iv_verify_diagram)
    ImageView mIvVerifyDiagram;


    /**
     * Allowed values for the verify_type extra; 0 is also what a missing extra reads as.
     */
    public static final int VERIFY_TYPE_AFTER_REGISTER = 0;
    public static final int VERIFY_TYPE_DRAWER = 1;

    private int mVerifyType;

    public static void start(Context context,int verify_type)
    {
        Intent intent = new Intent(context,VerifyActivity.class);
        intent.putExtra(EXTRA_VERIFY_TYPE,verify_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.bind(this);
        // initData must run first, because initView switches on mVerifyType.
        initData();
        initView();
    }

    private void initData() {
        // A missing extra yields 0, which is VERIFY_TYPE_AFTER_REGISTER.
        mVerifyType = getIntent().getIntExtra(EXTRA_VERIFY_TYPE,0);
    }

    private void initView() {
        mToolbar.setOnBackClickListener(this);

        // A value other than 0 or 1 matches no case and leaves the layout's default texts and
        // image, though the back listener is still set.
        switch (mVerifyType)
        {
            case VERIFY_TYPE_AFTER_REGISTER:
                mToolbar.setTitle(R.string.register_text_register);
                mTvVerifyTitle.setText(R.string.verify_register_success);
                // The e-mail line is hidden in this mode; only the drawer mode fills it in.
                mTvVerifyEmail.setVisibility(View.GONE);

                mTvVerifyTips.setText(R.string.verify_after_register_context);
                mIvVerifyDiagram.setImageResource(R.drawable.img_verify_retry);
                break;
            case VERIFY_TYPE_DRAWER:
                mToolbar.setTitle(R.string.verify_email);
                mTvVerifyTitle.setText(R.string.verify_email_already_send_to);
                mTvVerifyEmail.setText(UserInfoHelper.getInstance().getEmail());

                mTvVerifyTips.setText(R.string.verify_please_check_the_email);
                mIvVerifyDiagram.setImageResource(R.drawable.img_verify_email);
                break;
        }
    }

    @Override
    public void onBackClicked() {
        finish();
    }


    @OnClick(R.id.btn_verify_ok)
    public void onOkClicked() {
        finish();
    }
}
