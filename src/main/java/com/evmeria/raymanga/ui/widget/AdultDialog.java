/*
 * Shows a dialog, built from a layout with a checkbox and an action button, and reports the
 * checkbox state to a listener when the button is pressed. The checkbox handler keeps mIsChecked
 * current and the button handler passes it on. show refuses to display the dialog over a finishing
 * Activity.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;

public class AdultDialog extends Dialog {

    private static final String TAG = "AdultDialog";

    @BindView(R.id.iv_dialog_top)
    ImageView mIvDialogTop;

    private OnActionClickListener mOnActionClickListener;
    private Context mContext;
    /**
     * Last state reported by cb_adult; it starts true from init and changes only when the checkbox
     * fires a change event.
     */
    private boolean mIsChecked;

    public interface OnActionClickListener {

        void onActionClicked(boolean buttonChecked);

    }

    public AdultDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_adult, null);
        setContentView(dialogView);
        ButterKnife.bind(this, dialogView);
        // Posted so it runs after layout, when the top image has a measured height. Setting the
        // window's y to minus half that height moves the dialog up; for an image 200 px tall, y
        // becomes -100.
        mIvDialogTop.post(() -> {
            Window window = getWindow();
            if (null != window) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.y = -mIvDialogTop.getMeasuredHeight() / 2;
                window.setAttributes(layoutParams);
            }
        });
        mIsChecked = true;
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.mOnActionClickListener = onActionClickListener;
    }

    @OnClick(R.id.btn_adult_action)
    public void onActionClicked() {
        // With no listener set, a click does nothing.
        if (null != mOnActionClickListener) {
            mOnActionClickListener.onActionClicked(mIsChecked);
        }
    }

    @OnCheckedChanged(R.id.cb_adult)
    public void onCheckedChanged(boolean isChecked) {
        mIsChecked = isChecked;
    }

    @Override
    public void show() {
        try {
            // Showing on a finishing Activity is skipped; if this check throws, the error is
            // logged and the dialog stays hidden.
            if (null != mContext) {
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }
}
