package com.evmeria.raymanga.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.glide.GlideApp;

/**
 * Wrapper for the default {@link android.widget.Toast} that reuses a single
 * Toast for plain messages.
 <pre>
 // Example
 ToastUtils.showShortToast(context, R.string.message_saving);
 ToastUtils.showShortToast(context, "This is toast message.");
 ToastUtils.showLongToast(context, R.string.message_saving);
 ToastUtils.showLongToast(context, "This is toast message.");
 </pre>
 */

public class ToastUtils {

    /**
     * One Toast shared by all plain messages so a new message replaces the old one; separate from
     * SafeToast's own instance.
     */
    private static Toast mToast;

    /**
     * Show {@link android.widget.Toast} with duration {@link android.widget.Toast#LENGTH_SHORT}.
     * @param context Context to get access to application-specific resources and classes.
     * @param message Message need to show on toast.
     */
    public static void showShortToast(Context context, CharSequence message) {
        // A null context is ignored, while a null message throws on toString().
        if (context == null) return;
        showToast(context, message.toString(), Toast.LENGTH_SHORT);
    }

    /**
     * Show {@link android.widget.Toast} with duration {@link android.widget.Toast#LENGTH_SHORT}.
     * @param context Context to get access to application-specific resources and classes.
     * @param resId   ResId need to show on toast.
     */
    public static void showShortToast(Context context, @StringRes int resId) {
        if (context == null) return;
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Show {@link android.widget.Toast} with duration {@link android.widget.Toast#LENGTH_LONG}.
     * @param context Context to get access to application-specific resources and classes.
     * @param message Message need to show on toast.
     */
    public static void showLongToast(Context context, CharSequence message) {
        if (context == null) return;
        showToast(context, message.toString(), Toast.LENGTH_LONG);
    }

    /**
     * Show {@link android.widget.Toast} with duration {@link android.widget.Toast#LENGTH_LONG}.
     * @param context Context to get access to application-specific resources and classes.
     * @param resId   ResId need to show on toast.
     */
    public static void showLongToast(Context context, int resId) {
        if (context == null) return;
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, @StringRes int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    private static void showToast(Context context, String message, int duration) {
        // On API 25 (N_MR1) toasts go through SafeToast, whose handler catches exceptions while
        // showing; other versions use a plain Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            SafeToast.show(context, message, duration);
            return;
        } else {
            View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_toast_view, null);
            ((TextView) v.findViewById(R.id.tv_toast_message)).setText(message);
            //Simple implement like Toast.
            if (mToast == null) {
                // Created only once with the application Context; each call swaps in a new view
                // and duration.
                mToast = Toast.makeText(context.getApplicationContext(), message, duration);
            }
            mToast.setDuration(duration);
            mToast.setView(v);
            mToast.show();
        }
    }

    public static void showTaskCompleteToast(Context context, String iconUrl, String msg,
                                             int rewardCount, @DrawableRes int unitImage) {
        // Same split by API level as showToast(); a new Toast is made on every call, so it does
        // not replace the shared plain message.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            SafeToast.showTaskCompleteToast(context, iconUrl, msg ,rewardCount, unitImage);
        } else {
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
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
            // Shown at the top and stretched to full width instead of the default position.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

}
