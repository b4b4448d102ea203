/*
 * A title bar that inflates its own layout into itself, shows a title taken from an XML attribute
 * or set in code, and passes taps on its back icon to one listener that the host registers.
 * ButterKnife fills the title field and routes back-icon clicks to onBackClicked.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;

public class ToolbarView extends ConstraintLayout {
    @BindView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    /**
     * Held until it is replaced. While it is null, back taps are ignored.
     */
    private OnBackClickListener mOnBackClickListener;

    public ToolbarView(Context context) {
        super(context);
        init(context, null);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors end here, so the view is inflated and bound before any setter runs.
     * Inflating with this as the root attaches the layout and returns this view, which ButterKnife
     * then binds.
     */
    private void init(Context context, AttributeSet attrs) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_toolbar_view, this));

        // attrs is null only for views built in code, which skip the attribute lookup.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolbarView, 0, 0);
            // First attribute of the ToolbarView styleable holds the title
            String title = a.getString(0);
            mTvToolbarTitle.setText(title);
            // The TypedArray must be recycled once the title has been read.
            a.recycle();
        }
    }

    public void setTitle(@StringRes int id) {
        mTvToolbarTitle.setText(id);
    }

    public void setTitle(String title) {
        mTvToolbarTitle.setText(title);
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        mOnBackClickListener = onBackClickListener;
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onBackClicked() {
        // With no listener registered, the tap does nothing.
        if (mOnBackClickListener != null) {
            mOnBackClickListener.onBackClicked();
        }
    }

    public interface OnBackClickListener {
        void onBackClicked();
    }
}
