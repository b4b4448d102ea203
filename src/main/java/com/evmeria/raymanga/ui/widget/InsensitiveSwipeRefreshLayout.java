package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that needs a longer pull before it reacts. A drag that is mostly horizontal is
 * never taken, so a pager inside can still be swiped, and a downward pull only starts the refresh
 * indicator once it has gone further than the touch slop (setTouchSlop). The indicator then starts
 * from zero at that point instead of jumping.
 */
public class InsensitiveSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Vertical distance in px a pull must cover before this layout reacts.
     */
    private int mTouchSlop;
    /**
     * The platform slop, used to tell when a drag has a direction.
     */
    private final int mSystemTouchSlop;

    private float mDownX;
    private float mDownY;
    /**
     * The current gesture was judged horizontal and is left to the children.
     */
    private boolean mIgnoreGesture;
    /**
     * The current gesture passed the slop and is handed to SwipeRefreshLayout.
     */
    private boolean mPassedSlop;

    /**
     * Downward overscroll, in px, a nested-scrolling child (e.g. a RecyclerView at its top) has
     * reported in the current nested scroll and not yet handed on.
     */
    private int mNestedPull;
    private boolean mNestedPassedSlop;

    public InsensitiveSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public InsensitiveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSystemTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTouchSlop = mSystemTouchSlop;
    }

    public void setTouchSlop(int touchSlop) {
        mTouchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIgnoreGesture = false;
                mPassedSlop = false;
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (mIgnoreGesture) {
                    return false;
                }
                if (!mPassedSlop) {
                    float xDiff = Math.abs(ev.getX() - mDownX);
                    float yDiff = ev.getY() - mDownY;
                    if (xDiff > mSystemTouchSlop && xDiff > Math.abs(yDiff)) {
                        mIgnoreGesture = true;
                        return false;
                    }
                    if (yDiff < mTouchSlop) {
                        return false;
                    }
                    mPassedSlop = true;
                    // SwipeRefreshLayout measures the pull from the last down it saw; a down at
                    // this point makes the indicator start here.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.onInterceptTouchEvent(down);
                    down.recycle();
                }
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mNestedPull = 0;
        mNestedPassedSlop = false;
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (!mNestedPassedSlop && dyUnconsumed < 0 && !canChildScrollUp()) {
            // The child is at its top and the finger keeps pulling down: count it against the slop
            // and pass on only what goes past it.
            mNestedPull -= dyUnconsumed;
            if (mNestedPull < mTouchSlop) {
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, 0);
                return;
            }
            mNestedPassedSlop = true;
            dyUnconsumed = -(mNestedPull - mTouchSlop);
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (!mNestedPassedSlop && dy > 0 && mNestedPull > 0) {
            // Pushing back up before the slop was reached takes back part of the counted pull.
            mNestedPull = Math.max(0, mNestedPull - dy);
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }
}
