package com.evmeria.raymanga.ui.widget.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a count (or a dot) at the top-right corner of the target view. The badge lives in the
 * overlay of the target's parent, so the target's layout is not touched and the badge may stick
 * out of the target's bounds. It is centred on the corner of the target's content (inside its
 * padding) and does not take touches.
 */
public class BadgeView extends View implements Badge {

    private static final int MAX_NUMBER = 99;
    private static final long HIDE_DURATION = 200L;
    private static final int SHADOW_COLOR = 0x55000000;

    private View mTargetView;
    private int mBadgeNumber;
    private String mBadgeText;
    private boolean mShowShadow = true;

    private final Paint mBackgroundPaint;
    private final Paint mTextPaint;
    private final RectF mBadgeRect = new RectF();
    private final float mTextPaddingH;
    private final float mTextPaddingV;
    private final float mDotRadius;
    private final float mShadowRadius;

    private final OnLayoutChangeListener mLayoutChangeListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> layoutOverParent();

    public BadgeView(Context context) {
        super(context);
        mTextPaddingH = dp(4);
        mTextPaddingV = dp(2);
        mDotRadius = dp(4);
        mShadowRadius = dp(1.5F);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.RED);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));

        // Shadows on shapes are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        updateShadow();
        setVisibility(GONE);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (mTargetView != null) {
            mTargetView.removeOnLayoutChangeListener(mLayoutChangeListener);
            if (mTargetView.getParent() instanceof ViewGroup) {
                ViewGroup oldParent = (ViewGroup) mTargetView.getParent();
                oldParent.removeOnLayoutChangeListener(mLayoutChangeListener);
                oldParent.getOverlay().remove(this);
            }
        }
        mTargetView = targetView;
        ViewGroup parent = (ViewGroup) targetView.getParent();
        parent.getOverlay().add(this);
        // The badge follows the target when it moves and the parent when it resizes.
        targetView.addOnLayoutChangeListener(mLayoutChangeListener);
        parent.addOnLayoutChangeListener(mLayoutChangeListener);
        layoutOverParent();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        if (badgeNumber > MAX_NUMBER) {
            mBadgeText = MAX_NUMBER + "+";
        } else if (badgeNumber > 0) {
            mBadgeText = String.valueOf(badgeNumber);
        } else {
            mBadgeText = null;
        }
        animate().cancel();
        setAlpha(1.0F);
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        updateShadow();
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        if (animate && getVisibility() == VISIBLE) {
            animate().alpha(0.0F).setDuration(HIDE_DURATION).withEndAction(() -> setBadgeNumber(0));
        } else {
            setBadgeNumber(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTargetView == null || mBadgeNumber == 0 || mTargetView.getVisibility() != VISIBLE) {
            return;
        }
        // This view covers the parent, so the target's position in the parent is used directly.
        float centerX = mTargetView.getRight() - mTargetView.getPaddingRight();
        float centerY = mTargetView.getTop() + mTargetView.getPaddingTop();

        if (mBadgeText == null) {
            canvas.drawCircle(centerX, centerY, mDotRadius, mBackgroundPaint);
            return;
        }

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + mTextPaddingV * 2;
        // A single digit gives a circle, longer text a pill.
        float width = Math.max(height, mTextPaint.measureText(mBadgeText) + mTextPaddingH * 2);
        mBadgeRect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBackgroundPaint);
        // Centres the text between ascent and descent.
        float baseline = centerY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mBadgeText, centerX, baseline, mTextPaint);
    }

    /**
     * Overlay children are not laid out by their parent.
     */
    private void layoutOverParent() {
        ViewGroup parent = (ViewGroup) mTargetView.getParent();
        if (parent != null) {
            layout(0, 0, parent.getWidth(), parent.getHeight());
            invalidate();
        }
    }

    private void updateShadow() {
        if (mShowShadow) {
            mBackgroundPaint.setShadowLayer(mShadowRadius, 0, mShadowRadius / 2, SHADOW_COLOR);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
