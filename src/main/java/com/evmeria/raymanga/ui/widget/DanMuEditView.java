/*
 * A text input for a danmu message, with an emoji filter, a 60-character cap, a hint shown while
 * it is empty, and a remaining-character counter. Each text change caches the text, toggles the
 * hint and updates the counter. The commit tap passes the cached text to the listener, which
 * receives null if the text never changed after construction. clearInput empties the field through
 * setText, which fires the text-changed callback and so resets the cache, the hint and the
 * counter.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.StringUtils;

public class DanMuEditView extends ConstraintLayout {
    /**
     * The cap is enforced by the length filter and also drives the counter: 15 typed characters
     * show 45.
     */
    private static final int MAX_DANMU_LENGTH = 60;

    @BindView(R.id.et_danmu_context)
    EditText mEtDanMuContext;

    @BindView(R.id.tv_danmu_hint)
    TextView mTvDanMuHint;

    @BindView(R.id.tv_danmu_length)
    TextView mTvDanMuLength;

    private String mDanMuContext;

    private OnDanMuCommitClickListener mOnDanMuCommitClickListener;

    public DanMuEditView(Context context) {
        super(context);
        init(context);
    }

    public DanMuEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanMuEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ButterKnife.bind(
                this,
                LayoutInflater.from(context).inflate(R.layout.layout_danmu_edit_view, this)
        );

        // Filters run in array order, so an insertion with an emoji is rejected before the length
        // cap trims what is left.
        mEtDanMuContext.setFilters(new InputFilter[]{
                new EmojiExcludeFilter(),
                new InputFilter.LengthFilter(MAX_DANMU_LENGTH) });
    }

    @OnTextChanged(R.id.et_danmu_context)
    public void onDanMuContextChanged(CharSequence text) {
        this.mDanMuContext = text.toString();
        mTvDanMuHint.setVisibility(
                StringUtils.isNullOrEmpty(text.toString()) ? View.VISIBLE : View.GONE
        );
        // Counts UTF-16 units, the same measure LengthFilter uses, so the counter reaches 0
        // exactly at the cap.
        mTvDanMuLength.setText(String.valueOf(MAX_DANMU_LENGTH - text.toString().length()));
    }

    @OnClick(R.id.tv_danmu_commit)
    public void onCommitClicked() {
        if (mOnDanMuCommitClickListener != null) {
            // Passes the cached string, not a fresh read of the field, so it matches the last
            // text-changed callback.
            mOnDanMuCommitClickListener.onAddDanMuClicked(mDanMuContext);
        }
    }

    public void setOnDanMuCommitClickListener(OnDanMuCommitClickListener onDanMuCommitClickListener) {
        this.mOnDanMuCommitClickListener = onDanMuCommitClickListener;
    }

    public void clearInput() {
        mEtDanMuContext.setText("");
    }

    public EditText getDanMuEditText() {
        return mEtDanMuContext;
    }

    public interface OnDanMuCommitClickListener {
        void onAddDanMuClicked(String danMu);
    }

    /**
     * Rejects an entire insertion if any char in it is a surrogate half or an "other symbol".
     * Pasting "hi" followed by an emoji inserts nothing, while plain letters pass unchanged.
     */
    private class EmojiExcludeFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    // An empty string replaces the whole inserted range; returning null below
                    // keeps the source as typed.
                    return "";
                }
            }
            return null;
        }

    }

}
