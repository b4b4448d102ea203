/*
 * Shows a full-screen dialog that presents a recharge of diamonds, tickets or VIP with a count,
 * over a background image running a scale-rotate animation. The constructor inflates the layout,
 * binds the views and the animation with ButterKnife, stretches the window to match its parent and
 * starts the animation. Callers then set the type and count before calling show. Tapping the root
 * layout dismisses the dialog, and show does nothing when its context is an Activity that is
 * finishing.
 */
package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;

public class RechargeDialog extends Dialog {
    /**
     * Tag passed to Logger when the finishing check throws.
     */
    private static final String TAG = "RechargeDialog";

    /**
     * Selects which pair of images setType displays.
     */
    public enum RechargeType {DIAMOND, TICKET, VIP}

    /**
     * Kept so that show can check whether the owning Activity is finishing.
     */
    private Context mContext;

    @BindView(R.id.iv_recharge_bg)
    ImageView mTvRechargeBg;

    @BindView(R.id.iv_recharge)
    ImageView mIvRecharge;

    @BindView(R.id.iv_recharge_type)
    ImageView mIvRechargeType;

    @BindView(R.id.tv_recharge_count)
    TextView mTvRechargeCount;

    @BindAnim(R.anim.anim_scale_rotate_center)
    Animation mAnimScale;

    public RechargeDialog(Context context) {
        super(context, R.style.DialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_recharge, null);
        setContentView(view);

        // Binding must come before the animation lines below, which use mAnimScale and
        // mTvRechargeBg as set here.
        ButterKnife.bind(this, view);
        Window window = getWindow();
        // The size is changed only when a window exists, making the dialog cover the full width
        // and height.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        // A linear interpolator gives the animation a constant rate instead of the default easing.
        mAnimScale.setInterpolator(new LinearInterpolator());
        mTvRechargeBg.startAnimation(mAnimScale);
    }

    @OnClick(R.id.cl_recharge)
    public void onRechargeDialogClicked() {
        dismiss();
    }

    public void setType(RechargeType type) {
        // Each case sets both the large illustration and the small type icon. A null type throws
        // NullPointerException from the switch.
        switch (type) {
            case DIAMOND:
                mIvRecharge.setImageResource(R.drawable.img_recharge_diamond);
                mIvRechargeType.setImageResource(R.drawable.ic_diamond_large);
                break;
            case VIP:
                mIvRecharge.setImageResource(R.drawable.img_recharge_vip);
                mIvRechargeType.setImageResource(R.drawable.ic_vip_large);
                break;
            case TICKET:
                mIvRecharge.setImageResource(R.drawable.img_recharge_ticket);
                mIvRechargeType.setImageResource(R.drawable.img_ticket_large);
                break;
            default:
                break;
        }
    }

    public void setCount(int count) {
        // String.valueOf is needed because an int passed to setText would be read as a string
        // resource id.
        mTvRechargeCount.setText(String.valueOf(count));
    }

    @Override
    public void show() {
        try {
            // Showing a dialog on a finishing Activity can fail with a window token error, so show
            // returns quietly in that case. Any exception from the check is logged and also skips
            // showing.
            if (mContext != null && (mContext instanceof Activity)) {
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
}
