/*
 * Small wrappers over the clipboard and input-method system services. The open and close methods
 * need an Activity and the target EditText; the toggle method needs only a Context.
 */
package com.evmeria.raymanga.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘控制工具类
 */
public class KeyboardUtils {

    /**
     * 复制到粘贴板
     */
    public static void copyToClipboard(Context context, String content) {
        // The service result is cast and used without a null check.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the content as plain text with the label "text".
        ClipData clip = ClipData.newPlainText("text", content);
        manager.setPrimaryClip(clip);
    }

    /**
     * 打开键盘
     */
    public static void openKeyboard(Activity mActivity, EditText mEditText) {
        // The view must hold focus before showSoftInput can attach the keyboard to it.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // A second attempt to show the keyboard. Its hide flag HIDE_IMPLICIT_ONLY limits hiding to
        // a keyboard that was shown implicitly, so a keyboard forced open just above is not
        // closed.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭键盘
     */
    public static void closeKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides by the EditText's window token with flags 0, so the keyboard closes whether or not
        // it was forced open.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 打开或隐藏软键盘
     */
    public static void toggleSoftKeyboardState(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike the other methods, this one skips silently when the service is unavailable.
        if (imm != null) {
            // Shows the keyboard if it is hidden and hides it if it is shown. HIDE_NOT_ALWAYS
            // leaves open a keyboard that was forced open.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
