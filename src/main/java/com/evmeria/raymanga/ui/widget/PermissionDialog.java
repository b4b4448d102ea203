/*
 * Shows a permission explanation as a dialog in the DialogStyle theme, sized to 80% of the screen
 * width, whose message comes from a string resource and whose one button forwards to a listener.
 * The constructor inflates and binds the layout, so setMessage and setOnPositiveClickListener can
 * be called right after it, before show(). show() returns without showing when its context is an
 * Activity that is finishing.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.UIUtils;

/**
 * Tells the user why a permission is needed before the system asks for it. The button only calls
 * the listener; the listener requests the permission and dismisses the dialog.
 */
public class PermissionDialog extends Dialog {
    private static final String TAG = "PermissionDialog";

    /**
     * Filled by ButterKnife.bind in init; setMessage relies on it being bound.
     */
    @BindView(R.id.tv_permission_dialog_message)
    TextView mTvMessage;

    private Context mContext;
    private OnPositiveClickListener mOnPositiveClickListener;

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With a null parent the root's layout_* attributes are dropped, so the width is set on
        // the window below instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_permission, null);
        setContentView(view);
        // Binding must follow inflation: the inflated view is the search root for the message and
        // the button.
        ButterKnife.bind(this, view);

        // Width is 80% of the screen, as for MessageDialog.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080 px wide screen gives a dialog 864 px wide.
            lp.width = (int) (UIUtils.getScreenWidth(context) * 0.8);
            window.setAttributes(lp);
        }
    }

    public void setMessage(@StringRes int res) {
        mTvMessage.setText(res);
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener) {
        mOnPositiveClickListener = listener;
    }

    @OnClick(R.id.btn_permission_dialog_positive)
    public void onPositiveClicked() {
        // With no listener set, a tap does nothing and the dialog stays open.
        if (mOnPositiveClickListener != null) {
            mOnPositiveClickListener.onPositive();
        }
    }

    @Override
    public void show() {
        try {
            // A finishing Activity's window is going away, so the dialog is not shown; any other
            // context goes straight to super.show().
            if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            // If the check throws, the error is logged and the dialog is not shown.
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }

    public interface OnPositiveClickListener {
        void onPositive();
    }
}
