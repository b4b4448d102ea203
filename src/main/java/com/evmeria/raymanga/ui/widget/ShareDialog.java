/*
 * Shows a bottom sheet that shares the app's store link to WhatsApp, Facebook, Twitter or LINE.
 * Each share handler runs the same sequence: hand the link to ShareUtils, log an analytics share
 * event with the book and chapter ids, record the share through TaskHelper when a user is logged
 * in, then dismiss. The Facebook path also needs a CallbackManager supplied through
 * setFacebookCallbackManager before the tap. show() refuses to open once the owning activity is
 * finishing.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.analycits.ActionEvents;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.task.TaskHelper;
import com.evmeria.raymanga.utils.FacebookShareCallback;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.ShareUtils;
import com.evmeria.raymanga.utils.UserInfoHelper;

public class ShareDialog extends Dialog {

    private static final String TAG = "ShareDialog";

    /**
     * Holds the constructor's context cast to Activity; it is used for inflation, for every share
     * call, and for the finishing check in show().
     */
    private Activity mActivity;

    private int mBookId;
    private int mChapterId;

    /**
     * Stays null until setFacebookCallbackManager is called; while it is null the Facebook option
     * only closes the dialog.
     */
    private CallbackManager mFacebookCallbackManager;

    public ShareDialog(@NonNull Context context, int bookId, int chapterId) {
        super(context, R.style.BottomDialogStyle);
        init(context, bookId, chapterId);
    }

    private void init(Context context, int bookId, int chapterId) {
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here, after the Dialog superclass constructor has already run.
        mActivity = (Activity) context;

        mBookId = bookId;
        mChapterId = chapterId;

        // Inflated without a parent, so the layout root's own width is not applied; the window
        // width is forced below instead.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_dialog_share, null);
        this.setContentView(view);

        ButterKnife.bind(this, view);

        // The window can be null, in which case the default placement is kept; otherwise the
        // dialog is pinned to the bottom edge and stretched to the full screen width.
        Window window = this.getWindow();
        if (window != null) {

            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @OnClick(R.id.tv_share_whatsapp)
    public void onShareToWhatsAppClicked() {
        ShareUtils.shareToWhatsApp(mActivity, "https://play.google.com/store/apps/details?id=com.evmeria.raymanga");
        ActionEvents.share(ActionEvents.ShareType.WHATS_APP, mBookId, mChapterId);
        // Task records are kept only for logged-in users; the server time is read again for each
        // record call.
        if (UserInfoHelper.getInstance().isLogin()) {
            TaskHelper.getInstance().recordSharedBook(mActivity, ServerTimer.getInstance().getServerTime(), mBookId);
            // The chapter is recorded only for a positive id, so a chapter id of 0 records just
            // the book.
            if (mChapterId > 0) {
                TaskHelper.getInstance().recordSharedChapter(mActivity, ServerTimer.getInstance().getServerTime(), mChapterId);
            }
        }
        this.dismiss();
    }

    @OnClick(R.id.tv_share_facebook)
    public void onShareToFacebookClicked() {
        // Without a callback manager nothing is shared and no event is logged, but the dialog is
        // still dismissed below.
        if (mFacebookCallbackManager != null) {
            ShareUtils.shareToFacebook(mActivity, mFacebookCallbackManager, new FacebookShareCallback(mActivity), "https://play.google.com/store/apps/details?id=com.evmeria.raymanga");
            ActionEvents.share(ActionEvents.ShareType.FACEBOOK, mBookId, mChapterId);
            if (UserInfoHelper.getInstance().isLogin()) {
                TaskHelper.getInstance().recordSharedBook(mActivity, ServerTimer.getInstance().getServerTime(), mBookId);
                if (mChapterId > 0) {
                    TaskHelper.getInstance().recordSharedChapter(mActivity, ServerTimer.getInstance().getServerTime(), mChapterId);
                }
            }
        }
        this.dismiss();
    }

    @OnClick(R.id.tv_share_twitter)
    public void onShareToTwitterClicked() {
        // Same sequence as the WhatsApp handler, with the Twitter share type.
        ShareUtils.shareToTwitter(mActivity, "https://play.google.com/store/apps/details?id=com.evmeria.raymanga");
        ActionEvents.share(ActionEvents.ShareType.TWITTER, mBookId, mChapterId);
        if (UserInfoHelper.getInstance().isLogin()) {
            TaskHelper.getInstance().recordSharedBook(mActivity, ServerTimer.getInstance().getServerTime(), mBookId);
            if (mChapterId > 0) {
                TaskHelper.getInstance().recordSharedChapter(mActivity, ServerTimer.getInstance().getServerTime(), mChapterId);
            }
        }
        this.dismiss();
    }

    @OnClick(R.id.tv_share_line)
    public void onShareToLineClicked() {
        // Same sequence as the WhatsApp handler, with the LINE share type.
        ShareUtils.shareToLine(mActivity, "https://play.google.com/store/apps/details?id=com.evmeria.raymanga");
        ActionEvents.share(ActionEvents.ShareType.LINE, mBookId, mChapterId);
        if (UserInfoHelper.getInstance().isLogin()) {
            TaskHelper.getInstance().recordSharedBook(mActivity, ServerTimer.getInstance().getServerTime(), mBookId);
            if (mChapterId > 0) {
                TaskHelper.getInstance().recordSharedChapter(mActivity, ServerTimer.getInstance().getServerTime(), mChapterId);
            }
        }
        this.dismiss();
    }

    @Override
    public void show() {
        try {
            // Showing a dialog over a finishing activity is skipped; a null activity falls through
            // to super.show(). Any exception from the check is logged and also blocks showing.
            if (mActivity != null && mActivity.isFinishing()) {
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }

    /**
     * Must be called before the Facebook option is tapped for that option to share anything.
     */
    public void setFacebookCallbackManager(CallbackManager facebookCallbackManager) {
        mFacebookCallbackManager = facebookCallbackManager;
    }
}
