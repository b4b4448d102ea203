/*
 * Shows custom-layout toasts whose internal message handler is swapped, through reflection, for a
 * wrapper that logs and drops any Exception thrown while a message is dispatched. The static block
 * looks up Toast's mTN field and the mHandler field of its type once. hook() then reads a toast's
 * live handler and installs SafeHandler, which hands handleMessage back to the original. show()
 * keeps one shared Toast, hooked only when first created, and gives it a new view and duration on
 * each call; showTaskCompleteToast() builds and hooks a fresh toast every time. In this document
 * ToastUtils calls these methods only when SDK_INT equals N_MR1.
 */
package com.evmeria.raymanga.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.glide.GlideApp;

import java.lang.reflect.Field;

/**
 * Toast wrapper that swallows exceptions thrown while mTN.mHandler handles its messages.
 */
class SafeToast {

    private static final String TAG = "SafeToast";

    /**
     * Reused by show() for plain messages so a new message replaces the one on screen; it keeps
     * the application Context of the first call.
     */
    private static Toast mToast;

    /**
     * Both fields stay null if the lookup fails; hook() then throws inside its try and logs, and
     * the toast is shown with its original handler.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        try {
            //Hook mTN field
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);

            //Hook mTN::mHandler field
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private SafeToast() {
    }

    public static void show(Context context, @StringRes int resId, int duration) {
        // getText returns a CharSequence, so any styling in the string resource reaches setText in
        // the overload below.
        show(context, context.getText(resId), duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        //Simple implement like Toast.
        View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast_view, null);
        ((TextView) v.findViewById(R.id.tv_toast_message)).setText(text);
        // Only the first call creates the Toast; later calls swap in a new view and duration on
        // the same instance.
        if (mToast == null) {
            // The null text is never displayed because setView below replaces the default view.
            // Hooking once here is enough, since later calls reuse this toast and its already
            // wrapped handler.
            mToast = Toast.makeText(context.getApplicationContext(), null, duration);
            //Hook mTN::mHandler
            hook(mToast);
        }
        mToast.setDuration(duration);
        mToast.setView(v);
        mToast.show();
    }

    public static void showTaskCompleteToast(Context context, String iconUrl, String msg,
                                             int rewardCount, @DrawableRes int unitImage) {
        // Unlike show(), this uses the caller's Context and a new Toast on each call, so each
        // toast needs its own hook.
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        //Hook mTN::mHandler
        hook(toast);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_task_complete, null);
        ImageView tvTaskIcon = v.findViewById(R.id.iv_task_icon);
        TextView tvTaskTitle = v.findViewById(R.id.tv_task_title);
        TextView tvTaskReward = v.findViewById(R.id.tv_task_reward_count);
        ImageView ivRewardIcon = v.findViewById(R.id.iv_task_reward_icon);

        GlideApp.with(context)
                .load(iconUrl)
                .into(tvTaskIcon);
        if (!StringUtils.isNullOrEmpty(msg)) {
            tvTaskTitle.setText(msg);
        }

        tvTaskReward.setText(String.valueOf(rewardCount));
        ivRewardIcon.setImageResource(unitImage);

        toast.setView(v);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    private static void hook(Toast toast) {
        try {
            Object TN = sField_TN.get(toast);
            Handler h = (Handler) sField_TN_Handler.get(TN);
            sField_TN_Handler.set(TN, new SafeHandler(h));
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private static class SafeHandler extends Handler {

        private Handler impl;

        SafeHandler(Handler impl) {
            this.impl = impl;
        }

        /**
         * super.dispatchMessage sends the message to its Runnable or to handleMessage below. An
         * Exception from either is logged and the message dropped instead of reaching the looper,
         * while Errors still propagate.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            //需要委托给原Handler执行
            impl.handleMessage(msg);
        }
    }
}
