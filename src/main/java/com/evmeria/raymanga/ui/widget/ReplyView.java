/*
 * Provides a comment input bar, inflating a hint icon, hint text, an edit field and a commit
 * button into this ConstraintLayout. Every text change is copied into mReplyContext, which the
 * commit button passes to the registered listener. A reply target user can be set, which replaces
 * the hint with the user's name and re-anchors the edit field after that text. Pressing delete on
 * an empty field, or calling cleanReceiveUser, drops the target and anchors the field back after
 * the icon. The hint text hides while typing only when there is no target.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.evmeria.raymanga.App;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.api.model.User;
import com.evmeria.raymanga.utils.KeyboardUtils;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UIUtils;

public class ReplyView extends ConstraintLayout {

    /**
     * Root of the constraints that setReceiveUser and cleanReceiveUser rewrite.
     */
    @BindView(R.id.cl_reply)
    ConstraintLayout mClReply;

    @BindView(R.id.iv_reply_hint)
    ImageView mIvReplyHint;

    @BindView(R.id.tv_reply_hint)
    TextView mTvReplyHint;

    @BindView(R.id.et_reply_context)
    EditText mEtReplyContext;

    @BindView(R.id.btn_reply_commit)
    Button mBtnReplyCommit;

    private Context mContext;
    /**
     * The user being replied to, or null for a plain comment; whether it is set decides if typing
     * changes the hint.
     */
    private User mReceiveUser;
    /**
     * Latest text of the edit field, as updated by onReplyChanged; it is null until the first
     * change.
     */
    private String mReplyContext;

    /**
     * Receives the text when the commit button is pressed.
     */
    private OnCommitClickListener mOnCommitClickListener;

    public ReplyView(Context context) {
        super(context);
        init(context);
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The layout is inflated with this view as its parent before binding, so the fields exist
        // when setView runs.
        LayoutInflater.from(mContext).inflate(R.layout.layout_reply_view, this);
        ButterKnife.bind(this);
        setView();
    }

    private void setView() {
        mIvReplyHint.setVisibility(VISIBLE);
        mTvReplyHint.setVisibility(VISIBLE);
        mIvReplyHint.setImageResource(R.drawable.ic_reply_edit);
        mTvReplyHint.setText(R.string.reply_view_hint);
        mTvReplyHint.setTextColor(Color.parseColor("#8B8B8B"));

        mEtReplyContext.setVisibility(VISIBLE);
        mEtReplyContext.setTextColor(Color.BLACK);
        // Caps input at 10240 characters.
        mEtReplyContext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10240)});
        // Deleting on an empty input drops the reply target
        mEtReplyContext.setOnKeyListener((v, keyCode, event) -> {
            // This reacts only to the key-down half of delete, so one press clears the target
            // once. Returning false lets the field still handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && StringUtils.isNullOrEmpty(mReplyContext)
                    && mReceiveUser != null) {
                cleanReceiveUser();
            }
            return false;
        });
        // Passes the text as tracked by onReplyChanged, which is still null if nothing has been
        // typed yet.
        mBtnReplyCommit.setOnClickListener(v -> mOnCommitClickListener.onCommitClicked(mReplyContext));
    }

    @OnTextChanged(R.id.et_reply_context)
    public void onReplyChanged(CharSequence s) {
        mReplyContext = s.toString();
        // With a target set, the hint shows the user's name and stays visible while typing.
        if (mReceiveUser == null) {
            if (StringUtils.isNullOrEmpty(mReplyContext)) {
                mIvReplyHint.setVisibility(VISIBLE);
                mTvReplyHint.setVisibility(VISIBLE);
                mIvReplyHint.setImageResource(R.drawable.ic_reply_edit);
                mTvReplyHint.setText(R.string.reply_view_hint);
                mTvReplyHint.setTextColor(Color.parseColor("#8B8B8B"));
            } else {
                // Only the hint text is hidden; the icon stays. For example, typing "a" hides the
                // text, and deleting back to "" restores the icon, text and grey colour.
                mTvReplyHint.setVisibility(GONE);
            }
        }
    }

    /**
     * When keepStatue is true, the user is only stored and the hint and layout are left alone. A
     * null user also changes nothing on screen, though it clears the stored target.
     */
    public void setReceiveUser(User user, boolean keepStatue) {
        mReceiveUser = user;
        if (mReceiveUser != null && !keepStatue) {
            mIvReplyHint.setVisibility(GONE);
            mTvReplyHint.setVisibility(VISIBLE);
            mTvReplyHint.setText(mContext.getString(R.string.comment_reply, mReceiveUser.getNickname()));

            // Cloning copies the current constraints, so only the edit field's anchors change,
            // moving it to sit 2dp after the name text. START and LEFT are both connected so the
            // field follows the hint in either layout direction.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mClReply);
            constraintSet.connect(
                    mEtReplyContext.getId(),
                    ConstraintSet.START,
                    mTvReplyHint.getId(),
                    ConstraintSet.END,
                    UIUtils.dp2px(App.getInstance(), 2));
            constraintSet.connect(
                    mEtReplyContext.getId(),
                    ConstraintSet.LEFT,
                    mTvReplyHint.getId(),
                    ConstraintSet.RIGHT,
                    UIUtils.dp2px(App.getInstance(), 2));
            constraintSet.applyTo(mClReply);
        }
    }

    public void cleanReceiveUser() {
        // The icon and default hint text are restored, but the hint text's visibility is left as
        // it was.
        mReceiveUser = null;

        mIvReplyHint.setVisibility(VISIBLE);
        mTvReplyHint.setText(R.string.reply_view_hint);

        // Mirrors the constraint change in setReceiveUser, but anchors the field 2dp after the
        // icon instead.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mClReply);
        constraintSet.connect(
                mEtReplyContext.getId(),
                ConstraintSet.START,
                mIvReplyHint.getId(),
                ConstraintSet.END,
                UIUtils.dp2px(App.getInstance(), 2));
        constraintSet.connect(
                mEtReplyContext.getId(),
                ConstraintSet.LEFT,
                mIvReplyHint.getId(),
                ConstraintSet.RIGHT,
                UIUtils.dp2px(App.getInstance(), 2));
        constraintSet.applyTo(mClReply);
    }

    public User getReceiveUser() {
        return mReceiveUser;
    }

    public void clearInput() {
        // Setting empty text triggers onReplyChanged, so mReplyContext becomes empty and, with no
        // target, the default hint returns.
        mEtReplyContext.setText("");
    }

    public void openKeyboard(Activity activity) {
        KeyboardUtils.openKeyboard(activity, mEtReplyContext);
    }

    public void closeKeyboard(Activity activity) {
        KeyboardUtils.closeKeyboard(activity, mEtReplyContext);
    }

    /**
     * The commit button calls this listener without a null check, so it must be set before the
     * button can be pressed.
     */
    public void setOnCommitClickListener(OnCommitClickListener onCommitClickListener){
        mOnCommitClickListener = onCommitClickListener;
    }
}
