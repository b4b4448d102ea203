/*
 * A dialog about the user's avatar, with an image, a title, body text and one next button. init
 * inflates and binds the layout and lifts the window by half the top image's height. One of the
 * setData overloads then fills in the avatar and the texts. A tap on next, wired by the binding
 * class, reaches the registered listener, and show skips display while the owning Activity is
 * finishing.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.UrlUtil;
import com.evmeria.raymanga.utils.UserInfoHelper;
import com.evmeria.raymanga.utils.glide.GlideUtils;

public class ChangeAvatarDialog extends Dialog {

    private static final String TAG = "ChangeAvatarDialog";

    @BindView(R.id.iv_dialog_top)
    ImageView mIvDialogTop;
    @BindView(R.id.iv_change_avatar_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_change_avatar_dialog_title)
    TextView mTvTitle;
    @BindView(R.id.tv_change_avatar_dialog_context)
    TextView mTvContext;

    private Context mContext;

    private OnChangeAvatarClickListener mOnChangeAvatarClickListener;

    public ChangeAvatarDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_dialog_change_avatar, null);
        setContentView(view);
        ButterKnife.bind(ChangeAvatarDialog.this, view);

        //窗口上移顶部图片一半的高度
        mIvDialogTop.post(() -> {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.y = -mIvDialogTop.getMeasuredHeight() / 2;
                dialogWindow.setAttributes(lp);
            }
        });
    }

    /**
     * Shows a bundled default avatar: sex 1 gets the male image and every other value the female
     * one. It must run after construction, because the views are bound in init.
     */
    public void setData(String title, String context) {
        if (UserInfoHelper.getInstance().getUserSex() == 1) {
            mIvAvatar.setImageResource(R.drawable.img_default_avatar_male);
        } else {
            mIvAvatar.setImageResource(R.drawable.img_default_avatar_female);
        }
        mTvTitle.setText(title);
        mTvContext.setText(context);
    }

    /**
     * Loads the given avatar through UrlUtil and GlideUtils, circle-cropped at 130 by 130, in
     * place of the default images.
     */
    public void setData(String avatarUrl, String title, String context) {
        GlideUtils.loadImageCircleCropOverride(mContext,
                UrlUtil.getAvatarUrl(avatarUrl),
                130, 130,
                mIvAvatar);
        mTvTitle.setText(title);
        mTvContext.setText(context);
    }

    public void setOnChangeAvatarClickListener(OnChangeAvatarClickListener listener) {
        mOnChangeAvatarClickListener = listener;
    }

    @OnClick(R.id.btn_change_avatar_dialog_next)
    public void onChangeAvatarClicked() {
        // With no listener set, the tap does nothing; the dialog does not dismiss itself here.
        if (mOnChangeAvatarClickListener != null) {
            mOnChangeAvatarClickListener.onChangeAvatarClicked();
        }
    }

    @Override
    public void show() {
        try {
            //Activity 正在关闭时不显示
            if (mContext != null && mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }

    public interface OnChangeAvatarClickListener {

        /**
         * 点击下一步
         */
        void onChangeAvatarClicked();
    }
}
