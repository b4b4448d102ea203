/*
 * Offers a titled row of Facebook, Instagram, WhatsApp and YouTube icons and passes taps on to a
 * caller-supplied listener. Each constructor inflates the row into this layout and binds its
 * views. Each icon tap is passed to the matching OnSocialClickListener method. Taps are ignored
 * while no listener is set.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;

public class SocialMediaView extends ConstraintLayout {

    @BindView(R.id.tv_social_media_title)
    TextView mTvSocialMediaTitle;

    private OnSocialClickListener mOnSocialClickListener;

    public SocialMediaView(Context context) {
        super(context);
        init(context);
    }

    public SocialMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SocialMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated children directly under this
        // ConstraintLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_social_media, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Takes a string resource id, not text, so the title comes from app resources.
     */
    public void setSocialMediaTitle(@StringRes int resourceId) {
        mTvSocialMediaTitle.setText(resourceId);
    }

    /**
     * Replaces any earlier listener; null is allowed and silences all four icons.
     */
    public void setOnSocialClickListener(OnSocialClickListener onSocialClickListener) {
        mOnSocialClickListener = onSocialClickListener;
    }

    @OnClick(R.id.iv_social_facebook)
    public void onFacebookClicked() {
        // Each tap handler checks for a listener first, so taps before setOnSocialClickListener do
        // nothing.
        if (mOnSocialClickListener != null) {
            mOnSocialClickListener.onFacebookClicked();
        }
    }

    @OnClick(R.id.iv_social_instagram)
    public void onInstagramClicked() {
        if (mOnSocialClickListener != null) {
            mOnSocialClickListener.onInstagramClicked();
        }
    }

    @OnClick(R.id.iv_social_whatsapp)
    public void onWhatsAppClicked() {
        if (mOnSocialClickListener != null) {
            mOnSocialClickListener.onWhatsAppClicked();
        }
    }

    @OnClick(R.id.iv_social_youtube)
    public void onYoutubeClicked() {
        if (mOnSocialClickListener != null) {
            mOnSocialClickListener.onYoutubeClicked();
        }
    }

    /**
     * One callback for each icon; an implementation must handle all four, even if some are no-ops.
     */
    public interface OnSocialClickListener {

        void onFacebookClicked();

        void onInstagramClicked();

        void onWhatsAppClicked();

        void onYoutubeClicked();

    }
}
