/*
 * A layout showing a circular avatar with an optional VIP frame. Every constructor inflates the
 * same layout into this view and binds its two image views. setAvatar loads either a URL or a
 * drawable resource through GlideUtils at a 48 dp square size, and setVip toggles the frame.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarView extends ConstraintLayout {

    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.iv_vip_frame)
    ImageView mIvVipFrame;

    private Context mContext;

    public AvatarView(Context context) {
        super(context);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as parent adds the layout's children to this view, so the binding finds
     * them under it. The frame image is set here and stays hidden until setVip(true).
     */
    private void init(Context context) {
        this.mContext = context;
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_avatar_view, this);
        ButterKnife.bind(this, root);
        mIvVipFrame.setImageResource(R.drawable.img_vip_frame);
        // INVISIBLE rather than GONE keeps the frame's space in the layout, so toggling it does
        // not change the layout.
        mIvVipFrame.setVisibility(INVISIBLE);
    }

    public void setAvatar(String url) {
        // Width and height are both 48 dp converted to pixels with this view's context.
        GlideUtils.loadAvatar(mContext, UIUtils.dp2px(mContext, 48.0F), UIUtils.dp2px(mContext, 48.0F), url, mIvAvatar);
    }

    public void setAvatar(@DrawableRes int imageRes) {
        GlideUtils.loadImageCircleCropOverride(mContext, imageRes, UIUtils.dp2px(mContext, 48.0F), UIUtils.dp2px(mContext, 48.0F), mIvAvatar);
    }

    public void setVip(boolean isVip) {
        if (isVip) {
            mIvVipFrame.setVisibility(VISIBLE);
        } else {
            mIvVipFrame.setVisibility(INVISIBLE);
        }
    }
}
