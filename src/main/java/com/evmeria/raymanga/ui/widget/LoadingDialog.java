package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;

/**
 * Modal loading indicator: the same frame animation as LoadingView, in a dialog. It runs while
 * the dialog is shown and stops when it is dismissed.
 */
public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";

    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    private Context mContext;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setContentView(R.layout.layout_dialog_loading);
        // Binds from the window's decor view, so the content view has to be set first.
        ButterKnife.bind(this);
        mIvLoading.setImageResource(R.drawable.anim_loading);
    }

    /**
     * Not shown over a finishing Activity. If that check throws, the error is logged and the
     * dialog stays hidden.
     */
    @Override
    public void show() {
        try {
            if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();

        AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @Override
    public void dismiss() {
        ((AnimationDrawable) mIvLoading.getDrawable()).stop();
        super.dismiss();
    }
}
