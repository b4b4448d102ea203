package com.evmeria.raymanga.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

/**
 * The reader's page list, which can be zoomed with two fingers or a double tap (when enabled) and
 * reports single taps to the OnScreenTouchListener.
 *
 * The pages keep their size and are drawn scaled: scale factor 1 to MAX_SCALE, shifted by
 * (mTranX, mTranY), which are 0 at factor 1. Touches are mapped back into the unscaled page
 * coordinates before the list and its rows see them, so a drag scrolls the list as far as the
 * finger moves on screen. Once the list cannot scroll further in the drag's direction, the drag
 * moves the shift instead, which brings the last rows (or the first) fully into view.
 */
public class ZoomRecyclerView extends RecyclerView {

    private static final float MIN_SCALE = 1.0F;
    private static final float MAX_SCALE = 3.0F;
    /**
     * Factor a double tap zooms to from the unzoomed state.
     */
    private static final float DOUBLE_TAP_SCALE = 2.0F;
    private static final long DOUBLE_TAP_ZOOM_DURATION = 300L;

    public interface OnScreenTouchListener {
        /**
         * A confirmed single tap, in px relative to this view.
         */
        void onScreenTouched(float x, float y);
    }

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private OnScreenTouchListener mTouchListener;

    private boolean mEnableScale;
    private float mScaleFactor = MIN_SCALE;
    private float mTranX;
    private float mTranY;

    private float mLastX;
    private float mLastY;
    /**
     * Set while a pinch (or its remaining fingers) is in progress: the list got a cancel and sees
     * no more events until the next first finger goes down.
     */
    private boolean mIsScaling;
    private ValueAnimator mZoomAnimator;
    private final Matrix mTouchMatrix = new Matrix();

    public ZoomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return mEnableScale;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScaleFactor * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTouchListener != null) {
                    mTouchListener.onScreenTouched(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mEnableScale) {
                    return false;
                }
                // Zoomed in: back to 1. Otherwise zoom in around the tapped point.
                animateZoom(mScaleFactor > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setEnableScale(boolean enableScale) {
        mEnableScale = enableScale;
        if (!enableScale) {
            zoomTo(MIN_SCALE, 0, 0);
        }
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public void setTouchListener(OnScreenTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mIsScaling = false;
            // A new touch stops a running double-tap zoom (the detector may start the next one).
            if (mZoomAnimator != null) {
                mZoomAnimator.cancel();
            }
        }
        mGestureDetector.onTouchEvent(ev);
        if (mEnableScale) {
            mScaleDetector.onTouchEvent(ev);
        }

        if (action != MotionEvent.ACTION_DOWN && !mIsScaling && mEnableScale
                && (mScaleDetector.isInProgress() || ev.getPointerCount() > 1)) {
            // The list must not scroll or click while two fingers zoom.
            mIsScaling = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            dispatchTransformed(cancel);
            cancel.recycle();
        }
        if (mIsScaling) {
            return true;
        }

        if (action == MotionEvent.ACTION_MOVE && mScaleFactor > MIN_SCALE) {
            panBy(ev.getX() - mLastX, ev.getY() - mLastY);
        }
        mLastX = ev.getX();
        mLastY = ev.getY();
        return dispatchTransformed(ev);
    }

    private boolean dispatchTransformed(MotionEvent ev) {
        if (mScaleFactor == MIN_SCALE) {
            return super.dispatchTouchEvent(ev);
        }
        // Screen point p is page point (p - shift) / factor, for every pointer of the event.
        mTouchMatrix.setTranslate(-mTranX, -mTranY);
        mTouchMatrix.postScale(1 / mScaleFactor, 1 / mScaleFactor);
        MotionEvent transformed = MotionEvent.obtain(ev);
        transformed.transform(mTouchMatrix);
        boolean handled = super.dispatchTouchEvent(transformed);
        transformed.recycle();
        return handled;
    }

    /**
     * Horizontal drags always move the shift. A vertical drag moves it only where the list cannot
     * scroll that way any more; otherwise the list scrolls from the mapped event.
     */
    private void panBy(float dx, float dy) {
        mTranX = clamp(mTranX + dx, getWidth() * (1 - mScaleFactor), 0);
        boolean listAtEnd = (dy < 0 && !canScrollVertically(1)) || (dy > 0 && !canScrollVertically(-1));
        if (listAtEnd) {
            mTranY = clamp(mTranY + dy, getHeight() * (1 - mScaleFactor), 0);
        }
        invalidate();
    }

    /**
     * Sets the factor (kept within MIN_SCALE..MAX_SCALE) and keeps the page point under
     * (focusX, focusY) where it is on screen.
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        float newScale = clamp(scale, MIN_SCALE, MAX_SCALE);
        float ratio = newScale / mScaleFactor;
        mTranX = clamp(focusX - (focusX - mTranX) * ratio, getWidth() * (1 - newScale), 0);
        mTranY = clamp(focusY - (focusY - mTranY) * ratio, getHeight() * (1 - newScale), 0);
        mScaleFactor = newScale;
        invalidate();
    }

    private void animateZoom(float targetScale, float focusX, float focusY) {
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        mZoomAnimator = ValueAnimator.ofFloat(mScaleFactor, targetScale);
        mZoomAnimator.setDuration(DOUBLE_TAP_ZOOM_DURATION);
        mZoomAnimator.setInterpolator(new DecelerateInterpolator());
        mZoomAnimator.addUpdateListener(animation ->
                zoomTo((float) animation.getAnimatedValue(), focusX, focusY));
        mZoomAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mTranX, mTranY);
        canvas.scale(mScaleFactor, mScaleFactor);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
