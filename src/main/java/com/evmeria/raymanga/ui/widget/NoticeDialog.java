/*
 * setData parses one Notice from JSON and keeps it when its language equals the stored language
 * id. It then fills title, text, start time and action button, and sets back-key and outside-touch
 * cancelling from the notice's closeable flag. isCloseable reports that flag, or true before any
 * notice has matched. The action button forwards clicks to an optional listener, and show() does
 * nothing for a finishing Activity context. After layout, the window is moved up by half the top
 * image's height.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.JsonUtil;
import com.evmeria.raymanga.utils.SPrefsUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

/**
 * Shows the remote notice (one JSON object, as MainActivity checks it) when it is for the app
 * language. Rows whose value is empty stay hidden.
 */
public class NoticeDialog extends Dialog {
    private static final String TAG = "NoticeDialog";

    private Context mContext;

    @BindView(R.id.iv_dialog_top)
    ImageView mIvDialogTop;
    @BindView(R.id.tv_notice_title)
    TextView mTvNoticeTitle;
    @BindView(R.id.tv_notice_context)
    TextView mTvNoticeContext;
    @BindView(R.id.tv_notice_time)
    TextView mTvNoticeTime;
    @BindView(R.id.btn_notice_action)
    Button mBtnNoticeAction;

    /**
     * Null until a setData call finds a language match; isCloseable returns true while it is null.
     */
    private Notice mRemoteNotice;

    private OnActionClickListener mOnActionClickListener;

    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_notice, null);
        setContentView(v);
        ButterKnife.bind(this, v);

        // Runs after measurement, like MessageDialog, but only moves the window and leaves the
        // width as the layout sets it.
        mIvDialogTop.post(() -> {
            Window window = getWindow();
            if (window != null) {
                android.view.WindowManager.LayoutParams wl = window.getAttributes();
                // 设置显示位置
                wl.y = -(mIvDialogTop.getMeasuredHeight() / 2);
                // 将属性设置给窗体
                window.setAttributes(wl);
            }
        });

        // Each row starts GONE and is turned on only by setData.
        mTvNoticeTitle.setVisibility(View.GONE);
        mTvNoticeContext.setVisibility(View.GONE);
        mTvNoticeTime.setVisibility(View.GONE);
        mBtnNoticeAction.setVisibility(View.GONE);
    }

    /**
     * Empty, unparsable or null input leaves the dialog unchanged, and so does a notice for another
     * language. A match from an earlier call is kept if this call finds none.
     */
    public void setData(String jsonNotices) {
        if (StringUtils.isNullOrEmpty(jsonNotices)) {
            return;
        }

        List<Notice> notices;
        try {
            // The single parsed object is wrapped in a one-element list for the loop below; that
            // element is null if the parser returns null, and the loop skips it.
            notices = Collections.singletonList(JsonUtil.parseObject(jsonNotices, Notice.class));
        } catch (Exception ex) {
            Logger.e(TAG, ex);
            return;
        }

        if (notices == null) {
            return;
        }

        for (Notice notice : notices) {
            if (notice == null) {
                continue;
            }
            // A notice for another language leaves mRemoteNotice unchanged.
            if (notice.getLanguage() == SPrefsUtils.getLanguageId()) {
                mRemoteNotice = notice;
            }
        }

        // When this call matched nothing but an earlier call did, the earlier notice is applied
        // again below.
        if (mRemoteNotice == null) {
            return;
        }

        // Nothing here sets a row back to GONE, so a row shown by an earlier notice stays visible
        // even when the new notice leaves it empty.
        if (!StringUtils.isNullOrEmpty(mRemoteNotice.getTitle())) {
            mTvNoticeTitle.setVisibility(View.VISIBLE);
            mTvNoticeTitle.setText(mRemoteNotice.getTitle());
        }
        if (!StringUtils.isNullOrEmpty(mRemoteNotice.getContext())) {
            mTvNoticeContext.setVisibility(View.VISIBLE);
            mTvNoticeContext.setText(mRemoteNotice.getContext());
        }
        // The start time string is converted twice: first to test the result against 0, which
        // counts as no time, and then to format it with the pattern yyyy.MM.dd HH:mm.
        if (TimeUtils.convertTime(mRemoteNotice.getStartTime()) != 0) {
            mTvNoticeTime.setVisibility(View.VISIBLE);
            mTvNoticeTime.setText(TimeUtils.convertTime(TimeUtils.convertTime(mRemoteNotice.getStartTime()), "yyyy.MM.dd HH:mm"));
        }

        if (!StringUtils.isNullOrEmpty(mRemoteNotice.getActionText())) {
            mBtnNoticeAction.setVisibility(View.VISIBLE);
            mBtnNoticeAction.setText(mRemoteNotice.getActionText());
            // The listener is read at click time, so setOnActionClickListener can be called before
            // or after setData.
            mBtnNoticeAction.setOnClickListener(v -> {
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onActionClick();
                }
            });
        }

        // If the JSON has no closeable value and the parser leaves the field unset, the Java
        // default false makes the dialog impossible to cancel by the back key or an outside touch.
        setCancelable(mRemoteNotice.isCloseable());
        setCanceledOnTouchOutside(mRemoteNotice.isCloseable());
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }

    /**
     * Before any match this returns true, which is also Dialog's default cancelable state.
     */
    public boolean isCloseable(){
        if (mRemoteNotice != null) {
            return mRemoteNotice.isCloseable();
        }else{
            return true;
        }
    }

    /**
     * Same guard as MessageDialog: a finishing Activity context, or a check that throws, skips
     * super.show().
     */
    @Override
    public void show() {
        try {
            if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex);
            return;
        }

        super.show();
    }

    /**
     * The parser fills these fields from JSON keys with the same names; the class has getters
     * only, so its values come from parsing alone.
     */
    public static class Notice {
        private String title;
        private String context;
        private String actionText;
        private String tag;
        private String startTime;
        private String endTime;
        private int language;
        private int limit;
        private int interval;
        private boolean closeable;

        public String getTitle() {
            return title;
        }

        public String getContext() {
            return context;
        }

        public String getActionText() {
            return actionText;
        }

        public String getTag() {
            return tag;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getLanguage() {
            return language;
        }

        public int getLimit() {
            return limit;
        }

        public int getInterval() {
            return interval;
        }

        public boolean isCloseable() {
            return closeable;
        }
    }

    /**
     * Called on each click of the action button, once setData has shown it.
     */
    public interface OnActionClickListener {
        void onActionClick();
    }
}
