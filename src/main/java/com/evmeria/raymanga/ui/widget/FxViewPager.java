package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for the main tabs. Pages change only through the tabs, never by swiping, so the pagers and
 * lists inside the pages get every drag; a tab change jumps straight to the page without sliding
 * past the ones in between.
 */
public class FxViewPager extends ViewPager {

    public FxViewPager(Context context) {
        super(context);
    }

    public FxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * TabLayout selects pages through this one-argument call.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
