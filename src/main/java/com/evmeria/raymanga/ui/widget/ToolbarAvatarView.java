/*
 * Draws the toolbar's profile slot: a default icon, or a circular user avatar with an optional VIP
 * frame on top. Each constructor inflates the layout, binds its three images and calls setDefault.
 * Both setAvatar overloads swap the icon for the avatar and load the image cropped to a circle.
 * setVip toggles the frame.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UIUtils;
import com.evmeria.raymanga.utils.glide.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ToolbarAvatarView extends ConstraintLayout  {
    @BindView(R.id.iv_toolbar_icon)
    ImageView mIvToolbarIcon;
    @BindView(R.id.iv_toolbar_avatar)
    CircleImageView mIvToolbarAvatar;
    @BindView(R.id.iv_toolbar_vip_frame)
    ImageView mIvToolbarVipFrame;

    private Context mContext;

    public ToolbarAvatarView(Context context) {
        super(context);
        init(context);
    }

    public ToolbarAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolbarAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_toolbar_avatar_view, this);
        ButterKnife.bind(this, view);
        setDefault();
    }

    /**
     * Returns to the signed-out look: icon shown, avatar and frame removed from layout. The frame
     * image is loaded again here so a later setVip(true) has it ready.
     */
    public void setDefault(){
        mIvToolbarIcon.setVisibility(VISIBLE);
        mIvToolbarAvatar.setVisibility(GONE);
        mIvToolbarVipFrame.setVisibility(GONE);

        // The frame is loaded at a fixed 40dp square, while avatars load at 26dp, so the frame
        // encloses the avatar.
        GlideUtils.loadImageOverride(mContext, R.drawable.img_vip_frame, UIUtils.dp2px(mContext, 40), UIUtils.dp2px(mContext, 40), mIvToolbarVipFrame);
    }

    public void setAvatar(String url){
        // A null or empty URL leaves the current icon or avatar unchanged.
        if(!StringUtils.isNullOrEmpty(url)){
            if(mIvToolbarAvatar.getVisibility() == GONE){
                mIvToolbarAvatar.setVisibility(VISIBLE);
            }

            if(mIvToolbarIcon.getVisibility() == VISIBLE){
                mIvToolbarIcon.setVisibility(GONE);
            }

            GlideUtils.loadImageCircleCropOverride(mContext, url, UIUtils.dp2px(mContext, 26), UIUtils.dp2px(mContext, 26), mIvToolbarAvatar);
        }
    }

    /**
     * Has no empty check, unlike the URL overload, so the avatar is always shown and the drawable
     * is loaded even when null.
     */
    public void setAvatar(Drawable drawable){
        if(mIvToolbarAvatar.getVisibility() == GONE){
            mIvToolbarAvatar.setVisibility(VISIBLE);
        }

        if(mIvToolbarIcon.getVisibility() == VISIBLE){
            mIvToolbarIcon.setVisibility(GONE);
        }

        GlideUtils.loadImageCircleCropOverride(mContext, drawable, UIUtils.dp2px(mContext, 26), UIUtils.dp2px(mContext, 26), mIvToolbarAvatar);
    }

    public void setVip(boolean isVip){
        // Hiding uses INVISIBLE, so the frame keeps its layout space, while setDefault uses GONE.
        mIvToolbarVipFrame.setVisibility(isVip ? VISIBLE : INVISIBLE);
    }
}
