/*
 * Shows a rating dialog that cannot be cancelled, whose five star images animate one after another
 * and whose three buttons forward to an OnRateClickListener. The constructor inflates the layout,
 * binds the views, queues a window offset and schedules the star animations. The listener can be
 * set afterwards, because each click handler reads it at click time and does nothing while it is
 * null. show() is skipped when the context is a finishing Activity.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;

import java.util.List;

public class RateDialog extends Dialog {
    private static final String TAG = "RateDialog";
    private Context mContext;
    private OnRateClickListener mOnRateClickListener;

    @BindView(R.id.iv_dialog_top) ImageView mIvDialogTop;
    @BindViews({R.id.iv_rate_1, R.id.iv_rate_2, R.id.iv_rate_3, R.id.iv_rate_4, R.id.iv_rate_5})
    List<ImageView> mIvRateList;

    public RateDialog(Context context) {
        super(context,R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_rate,null);
        setContentView(view);

        ButterKnife.bind(this,view);

        // Posted so it runs after layout, once the top image has a measured height; before that
        // the height would be 0 and the offset would do nothing. A 120 px image gives y = -60,
        // moving the window up by half the image.
        mIvDialogTop.post(()->{
            Window window = getWindow();
            if(window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.y = -mIvDialogTop.getMeasuredHeight() / 2;
                window.setAttributes(params);
            }
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Delays are i * 500 ms, so the stars start at 0, 500, 1000, 1500 and 2000 ms. The bound
        // list holds the five rate images in order.
        for (int i = 0;i<5;i++){
            setAnim(mIvRateList.get(i),i * 500);
        }
    }

    private void setAnim(ImageView iv,long delay) {
        // The drawable is read now but started later from the view's queue. One-shot mode makes
        // each star play once and stop on its last frame.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        iv.postDelayed(()->{
            if(animationDrawable != null) {
                animationDrawable.setOneShot(true);
                animationDrawable.start();
            }
        },delay);
    }

    public void setOnRateClickListener(OnRateClickListener listener) {
        mOnRateClickListener = listener;
    }

    @OnClick(R.id.btn_rate)
    public void onRateClicked() {
        if(mOnRateClickListener != null) {
            mOnRateClickListener.onRate();
        }
    }

    @OnClick(R.id.btn_rate_feedback)
    public void onFeedbackClicked() {
        if(mOnRateClickListener != null) {
            mOnRateClickListener.onFeedback();
        }
    }

    @OnClick(R.id.btn_rate_remind)
    public void onRemindClicked() {
        if(mOnRateClickListener != null) {
            mOnRateClickListener.onRemind();
        }
    }

    /**
     * 安全机制，防止在activity处于非活动状态时进行show()操作导致crash
     */
    @Override
    public void show() {
        try {
            if(mContext != null) {
                if(mContext instanceof Activity) {
                    if(((Activity) mContext).isFinishing()){
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG,e);
            return;
        }
        super.show();
    }

    public interface OnRateClickListener {
        void onRate();
        void onFeedback();
        void onRemind();
    }
}
