/*
 * Shows a membership-expiry notice whose title depends on whether expiry is coming or has already
 * passed, and passes taps on its positive button to a listener. Call showNotice to set the text
 * and listener, then call show, which does nothing while the owning activity is finishing.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;

public class VipDialog extends Dialog {
    private static final String TAG = "VipDialog";

    /**
     * BEFORE selects the countdown text with a day count, and AFTER selects the already-expired
     * text.
     */
    public enum Type {
        BEFORE,
        AFTER
    }

    @BindView(R.id.tv_vip_dialog_title)
    TextView mTvTitle;
    private Context mContext;
    /**
     * Replaced on every showNotice call. While it is null, the button does nothing.
     */
    private OnVipPositiveClickListener mOnVipPositiveClickListener;

    public VipDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_vip, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
    }

    /**
     * The dialog isn't dismissed here, so the listener decides what happens next.
     */
    @OnClick(R.id.btn_vip_dialog_positive)
    public void onPositiveClicked() {
        if (mOnVipPositiveClickListener != null) {
            mOnVipPositiveClickListener.onVipClicked();
        }
    }

    /**
     * Sets only the title and the listener; it doesn't display the dialog.
     */
    public void showNotice(Type type, int expiredDays, OnVipPositiveClickListener onVipPositiveClickListener) {
        switch (type) {
            case BEFORE:
                // The day count goes into the string resource as text; for example, 3 becomes "3".
                mTvTitle.setText(mContext.getString(R.string.vip_dialog_before_expired, String.valueOf(expiredDays)));
                break;
            case AFTER:
                mTvTitle.setText(R.string.vip_dialog_after_expired);
                break;
            default:
                break;
        }

        mOnVipPositiveClickListener = onVipPositiveClickListener;
    }

    @Override
    public void show() {
        try {
            // Skips showing for a finishing activity, where adding the window would fail. An error
            // during the check also skips it.
            if (null != mContext && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }

    public interface OnVipPositiveClickListener {
        void onVipClicked();
    }
}
