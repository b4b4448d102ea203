/*
 * A rating dialog with three star bars and a suggestion box. init inflates and binds the layout,
 * lifts the window by half the top image's height once that image is measured, and stores each
 * bar's score in a field as the user rates. The submit button, wired by the binding class, checks
 * that all three scores are set and then passes them with the suggestion text to the registered
 * listener. show skips display while the owning Activity is finishing.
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
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.ToastUtils;

public class BookResearchDialog extends Dialog {

    private static final String TAG = "BookResearchDialog";

    @BindView(R.id.iv_dialog_top)
    ImageView mIvDialogTop;
    @BindView(R.id.srb_research_frame)
    StarRatingBar mSrbFrame;
    @BindView(R.id.srb_research_plot)
    StarRatingBar mSrbPlot;
    @BindView(R.id.srb_research_translate)
    StarRatingBar mSrbTranslate;
    @BindView(R.id.et_research_suggestion)
    EditText mEtSuggestion;

    private Context mContext;

    /**
     * Scores start at 0, meaning not rated; submission requires all three to be non-zero.
     */
    private int mFrameScore;
    private int mPlotScore;
    private int mTranslateScore;

    private OnSubmitResearchClickListener mOnSubmitResearchClickListener;

    public BookResearchDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_dialog_book_research, null);
        setContentView(view);
        ButterKnife.bind(BookResearchDialog.this, view);

        //窗口上移顶部图片一半的高度
        mIvDialogTop.post(() -> {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.y = -mIvDialogTop.getMeasuredHeight() / 2;
                dialogWindow.setAttributes(lp);
            }
        });

        //初始化
        mFrameScore = 0;
        mPlotScore = 0;
        mTranslateScore = 0;
        // Each listener overwrites its score with the latest value the bar reports.
        mSrbFrame.setOnRatingListener(score -> mFrameScore = score);
        mSrbPlot.setOnRatingListener(score -> mPlotScore = score);
        mSrbTranslate.setOnRatingListener(score -> mTranslateScore = score);
    }

    public void setOnSubmitResearchClickListener(OnSubmitResearchClickListener listener) {
        mOnSubmitResearchClickListener = listener;
    }

    @OnClick(R.id.btn_research_submit)
    public void onSubmitResearchClicked() {
        // Ratings of 4, 0, 5 show a toast and return without calling the listener; the dialog is
        // not dismissed here in either case.
        if (mFrameScore == 0 || mPlotScore == 0 || mTranslateScore == 0) {
            ToastUtils.showShortToast(mContext, R.string.please_mark_before_submit);
            return;
        }
        // The suggestion may be empty; it is passed on as read.
        String suggestion = mEtSuggestion.getText().toString();
        if (mOnSubmitResearchClickListener != null) {
            mOnSubmitResearchClickListener.onSubmitClicked(
                    mFrameScore, mPlotScore, mTranslateScore, suggestion);
        }
    }

    @Override
    public void show() {
        try {
            //Activity 正在关闭时不显示
            if (mContext != null && mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        super.show();
    }

    public interface OnSubmitResearchClickListener {

        /**
         * 点击提交调研
         *
         * @param frameScore     画面评分
         * @param plotScore      剧情评分
         * @param translateScore 翻译评分
         * @param suggestion     建议
         */
        void onSubmitClicked(int frameScore, int plotScore, int translateScore, String suggestion);
    }
}
