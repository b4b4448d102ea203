/*
 * Bottom dialog that offers either report or delete for a comment or a child comment, plus cancel.
 * The caller stores the target with setComment or setChildComment, which also picks the button:
 * delete when the sender id equals the current user id from UserInfoHelper, report otherwise.
 * Button clicks pass the stored ids to the registered listener. show refuses to display over a
 * finishing activity.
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
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.UserInfoHelper;

public class CommentOptionsDialog extends Dialog {
    private static final String TAG = "CommentOptionsDialog";

    public interface OnCommentOptionsClickListener {
        void onReportClicked(int commentId, int childCommentId, int sendUserId);
        void onDeleteClicked(int commentId, int childCommentId);
    }

    @BindView(R.id.btn_comment_option_report)
    Button mBtnReport;
    @BindView(R.id.btn_comment_option_delete)
    Button mBtnDelete;

    private Context mContext;

    private int mCommentId;
    private int mChildCommentId;
    private int mSendUserId;

    private OnCommentOptionsClickListener mOnCommentOptionsClickListener;

    public CommentOptionsDialog(@NonNull Context context){
        super(context, R.style.BottomDialogStyle);
        init(context);
    }

    private void init(Context context){
        mContext= context;
        // Inflated with no parent, so the dialog's window supplies the container, and binding then
        // runs against this view.
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_comment_options, null);
        setContentView(view);
        ButterKnife.bind(this,view);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width combined with bottom gravity anchors the dialog to the bottom
            // edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        // Both options stay GONE, taking no space, until a comment is set.
        mBtnReport.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);
    }

    public void setComment(int commentId, int sendUserId){
        mCommentId= commentId;
        // Reset to 0 so that a child comment id from an earlier setChildComment is not passed to
        // the listener for a top-level comment.
        mChildCommentId= 0;

        mSendUserId= sendUserId;
        // For example, sender 42 with current user id 42 shows only delete, and any other sender
        // shows only report.
        if(mSendUserId!= UserInfoHelper.getInstance().getUserId()){
            mBtnReport.setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.GONE);
        }
        else{
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnReport.setVisibility(View.GONE);
        }
    }

    public void setChildComment(int commentId, int childCommentId, int sendUserId){
        mCommentId= commentId;
        mChildCommentId= childCommentId;

        mSendUserId= sendUserId;
        if(mSendUserId!= UserInfoHelper.getInstance().getUserId()){
            mBtnReport.setVisibility(View.VISIBLE);
            mBtnDelete.setVisibility(View.GONE);
        }
        else{
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnReport.setVisibility(View.GONE);
        }
    }

    public void setOnCommentOptionsClickListener(OnCommentOptionsClickListener onCommentOptionsClickListener){
        mOnCommentOptionsClickListener = onCommentOptionsClickListener;
    }

    @OnClick(R.id.btn_comment_option_report)
    public void onReportClicked(){
        // With no listener set, clicking report or delete does nothing and the dialog stays open.
        if(null!=mOnCommentOptionsClickListener){
            mOnCommentOptionsClickListener.onReportClicked(mCommentId, mChildCommentId, mSendUserId);
        }
    }

    @OnClick(R.id.btn_comment_option_delete)
    public void onDeleteClicked(){
        if(null!=mOnCommentOptionsClickListener){
            mOnCommentOptionsClickListener.onDeleteClicked(mCommentId, mChildCommentId);
        }
    }

    @OnClick(R.id.btn_comment_option_cancel)
    public void onCancelClicked(){
        dismiss();
    }

    @Override
    public void show() {
        // Any exception from the check is logged and the dialog is not shown.
        try {
            // don't show over a finishing activity
            if (null != mContext && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }

        super.show();
    }
}
