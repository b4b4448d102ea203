/*
 * Builds a full-width dialog anchored at the bottom from its own inflated layout and binds the
 * male, female and cancel rows through ButterKnife. Each male or female pick is forwarded to the
 * listener set with setOnGenderClickListener, and the dialog stays open. show refuses to display
 * over an Activity that is finishing.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;

/**
 * Bottom dialog to pick male or female. A pick only calls the listener, which dismisses the
 * dialog; cancel just dismisses it.
 */
public class GenderSelectorDialog extends Dialog {
    private static final String TAG = "GenderSelectorDialog";

    public interface OnGenderClickListener {
        void onMale();

        void onFemale();
    }

    /**
     * Kept from the constructor so show can check whether the host Activity is finishing.
     */
    private Context mContext;
    private OnGenderClickListener mOnGenderClickListener;

    public GenderSelectorDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_gender_selector, null);
        setContentView(view);
        // Binds with the inflated view as the source, so the lookups do not go through the
        // window's decor view.
        ButterKnife.bind(this, view);

        // Full screen width, at the bottom of the screen.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setOnGenderClickListener(OnGenderClickListener onGenderClickListener) {
        mOnGenderClickListener = onGenderClickListener;
    }

    @OnClick(R.id.tv_gender_selector_male)
    public void onMaleClicked() {
        // With no listener set, a tap on male or female does nothing and the dialog stays open.
        if (mOnGenderClickListener != null) {
            mOnGenderClickListener.onMale();
        }
    }

    @OnClick(R.id.tv_gender_selector_female)
    public void onFemaleClicked() {
        if (mOnGenderClickListener != null) {
            mOnGenderClickListener.onFemale();
        }
    }

    @OnClick(R.id.btn_gender_selector_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    @Override
    public void show() {
        try {
            // A context that is not an Activity skips the check, and the dialog is shown.
            if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            // Any exception from the check is logged, and the dialog is not shown.
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }
}
