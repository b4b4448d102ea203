/*
 * A compound view with an icon, a label and a badge text. Construction inflates the layout into
 * this view and binds the three children. When XML attributes are present, it applies the icon,
 * text and badge from the BadgeButton styleable through the same setters callers use later.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;

public class BadgeButton extends RelativeLayout {

    @BindView(R.id.iv_badge_button_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_badge_button_text)
    TextView mTvText;
    @BindView(R.id.tv_badge_button_badge)
    TextView mTvBadge;

    public BadgeButton(Context context) {
        super(context);
        // Code-only construction passes no attribute set, so init reads nothing and the children
        // keep their layout defaults.
        init(context, null);
    }

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BadgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_badge_button, this);
        ButterKnife.bind(this, root);

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeButton);
            // indices into the BadgeButton styleable
            int icon = typedArray.getResourceId(1, 0);
            String text = typedArray.getString(2);
            String badge = typedArray.getString(0);
            // An icon id of 0 or a null string means that attribute was not given, so only
            // attributes actually supplied override the layout.
            if (icon != 0) {
                setIcon(icon);
            }
            if (null != text) {
                setText(text);
            }
            if (null != badge) {
                // A badge given in XML also becomes visible, just as setBadge does at runtime.
                setBadge(badge);
            }
            // Recycling returns the TypedArray for reuse; it must not be read after this.
            typedArray.recycle();
        }
    }

    public void setIcon(int icon) {
        mIvIcon.setImageResource(icon);
    }

    public void setText(String text) {
        mTvText.setText(text);
    }

    public void setBadge(String badge) {
        // Any call makes the badge visible, even with an empty string; hideBadge uses GONE, so the
        // badge then takes no layout space.
        mTvBadge.setVisibility(VISIBLE);
        mTvBadge.setText(badge);
    }

    public void hideBadge() {
        mTvBadge.setVisibility(GONE);
    }

}
