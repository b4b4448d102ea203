/*
 * A dialog whose optional parts (title, message text, two buttons, centre image and close icon)
 * all start hidden. Each setter fills one part and makes it visible, so the caller sees only what
 * it sets. Clicks on the two buttons and the close icon reach the bound handlers, which pass them
 * on to listeners the caller registers; none of these handlers dismisses the dialog. After layout,
 * a posted task moves the window up by half the top image's height and sets its width to 80% of
 * the screen. show() does nothing when the context is a finishing Activity.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.UIUtils;

public class MessageDialog extends Dialog {

    private static final String TAG = "MessageDialog";

    /**
     * Kept so show() can check whether the owning Activity is finishing.
     */
    private Context mContext;

    @BindView(R.id.iv_dialog_top)
    ImageView mIvDialogTop;
    @BindView(R.id.tv_message_dialog_title)
    TextView mTvMessageTitle;
    @BindView(R.id.tv_message_dialog_context)
    TextView mTvMessageContext;
    @BindView(R.id.btn_message_dialog_negative)
    Button mBtnMessageNegative;
    @BindView(R.id.btn_message_dialog_positive)
    Button mBtnMessagePositive;
    @BindView(R.id.iv_message_dialog_center_img)
    ImageView mIvMessageDialogCenter;
    @BindView(R.id.iv_message_dialog_close)
    ImageView mIvMessageDialogClose;

    /**
     * Each listener is optional; while one is null, its click does nothing.
     */
    private OnNegativeClickListener mOnNegativeClickListener;
    private OnPositiveClickListener mOnPositiveClickListener;
    private OnCloseClickListener mOnCloseClickListener;

    public MessageDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_message, null);
        setContentView(v);
        // The inflated view v is the search root, so every bound id must exist in
        // layout_dialog_message, or binding fails here.
        ButterKnife.bind(this, v);

        // Posted so that it runs after the top image has been measured; before layout,
        // getMeasuredHeight would return 0. Example: a top image 120px high gives y = -60, and on
        // a screen 1080px wide the width becomes (int)(1080 * 0.8) = 864.
        mIvDialogTop.post(() -> {
            Window window = getWindow();
            if (window != null) {
                android.view.WindowManager.LayoutParams wl = window.getAttributes();
                // 设置显示位置
                wl.y = -(mIvDialogTop.getMeasuredHeight() / 2);
                // 窗口宽度为屏幕宽度的80%
                wl.width = (int) (UIUtils.getScreenWidth(context) * 0.8);
                // 将属性设置给窗体
                window.setAttributes(wl);
            }
        });

        // Every optional part starts GONE; the setters below turn each one back on.
        mTvMessageTitle.setVisibility(View.GONE);
        mTvMessageContext.setVisibility(View.GONE);
        mBtnMessageNegative.setVisibility(View.GONE);
        mBtnMessagePositive.setVisibility(View.GONE);
        mIvMessageDialogCenter.setVisibility(View.GONE);
        mIvMessageDialogCenter.setVisibility(View.GONE);
        mIvMessageDialogClose.setVisibility(View.GONE);
    }

    /**
     * A later call replaces the text and leaves the part visible; no method hides a part again.
     */
    public void setMessageTitle(@StringRes int res) {
        mTvMessageTitle.setVisibility(View.VISIBLE);
        mTvMessageTitle.setText(res);
    }

    public void setMessageContext(@StringRes int res) {
        mTvMessageContext.setVisibility(View.VISIBLE);
        mTvMessageContext.setText(res);
    }

    public void setMessageContext(String text) {
        mTvMessageContext.setVisibility(View.VISIBLE);
        mTvMessageContext.setText(text);
    }

    public void setNegative(@StringRes int res) {
        mBtnMessageNegative.setVisibility(View.VISIBLE);
        mBtnMessageNegative.setText(res);
    }

    public void setCenterImg(@DrawableRes int res) {
        mIvMessageDialogCenter.setVisibility(View.VISIBLE);
        mIvMessageDialogCenter.setImageResource(res);
    }

    /**
     * Only shows the icon; its click reaches onClose once a close listener is set.
     */
    public void setSmallClose(){
        mIvMessageDialogClose.setVisibility(View.VISIBLE);
    }

    public void setPositive(@StringRes int res) {
        mBtnMessagePositive.setVisibility(View.VISIBLE);
        mBtnMessagePositive.setText(res);
    }

    public void setOnNegativeClickListener(OnNegativeClickListener listener) {
        mOnNegativeClickListener = listener;
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener) {
        mOnPositiveClickListener = listener;
    }

    public void setOnCloseClickListener(OnCloseClickListener listener){
        mOnCloseClickListener = listener;
    }

    /**
     * Called through the binding's click listener. It only forwards the click, so a listener that
     * wants the dialog gone must dismiss it.
     */
    @OnClick(R.id.btn_message_dialog_negative)
    public void onNegativeClicked() {
        if (mOnNegativeClickListener != null) {
            mOnNegativeClickListener.onNegative();
        }
    }

    @OnClick(R.id.iv_message_dialog_close)
    public void onCloseClicked(){
        if (mOnCloseClickListener != null){
            mOnCloseClickListener.onClose();
        }
    }

    @OnClick(R.id.btn_message_dialog_positive)
    public void onPositiveClicked() {
        if (mOnPositiveClickListener != null) {
            mOnPositiveClickListener.onPositive();
        }
    }

    /**
     * Returns without showing when the context is a finishing Activity, and also when that check
     * throws, in which case the exception is logged. Any other context shows normally.
     */
    @Override
    public void show() {
        try {
            if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex);
            return;
        }

        super.show();
    }

    /**
     * Each interface has one method, so a caller can pass a lambda.
     */
    public interface OnNegativeClickListener {
        void onNegative();
    }

    public interface OnPositiveClickListener {
        void onPositive();
    }

    public interface OnCloseClickListener{
        void onClose();
    }
}
