package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: 0 at the bottom, max at the top. The bar is laid out and drawn as a
 * normal horizontal SeekBar turned a quarter turn, so its width and height are swapped for the
 * SeekBar itself. Progress set by a drag reaches the listener with fromUser true, as with an
 * ordinary SeekBar.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    private boolean mIsDragging;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The SeekBar places its track and thumb along its width, so it is given the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Maps the SeekBar's start (x = 0) to the bottom edge and its end to the top edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
        super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from a drag goes through setProgress, which reports fromUser false.
                mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser || mIsDragging);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The SeekBar places the thumb using its own width, which here is the short side; running
        // the size change again puts it back along the height.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                mIsDragging = true;
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStartTrackingTouch(this);
                }
                trackTouchEvent(event);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                stopDragging();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDragging();
                break;
            default:
                break;
        }
        return true;
    }

    private void trackTouchEvent(MotionEvent event) {
        // After the quarter turn the SeekBar's left padding lies at the bottom and its right
        // padding at the top.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float fromBottom = getHeight() - event.getY() - getPaddingLeft();
        float scale;
        if (fromBottom <= 0 || available <= 0) {
            scale = 0.0F;
        } else if (fromBottom >= available) {
            scale = 1.0F;
        } else {
            scale = fromBottom / available;
        }
        setProgress(Math.round(scale * getMax()));
    }

    private void stopDragging() {
        if (mIsDragging) {
            mIsDragging = false;
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStopTrackingTouch(this);
            }
        }
        setPressed(false);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }
}
