/*
 * Shows a progress bar with centred white text in the form "current/total". setCurrentCount turns
 * the two counts into a percentage and calls setProgress, which rebuilds the text before updating
 * the bar. onDraw paints the text over the bar when it is non-empty. Text from XML is shown only
 * until the first setProgress call.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.UIUtils;

public class TextProgressBar extends ProgressBar {

    private String mText;
    private Paint mPaint;
    private Rect mRect;

    private int mCurrentCount;
    private int mTotalCount;

    public TextProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.TextProgressBar, 0, 0);
            // Reads the first attribute of the TextProgressBar styleable as the starting text; it
            // stays null when absent.
            mText = a.getString(0);
            a.recycle();
        }

        mRect = new Rect();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        // The text size is 12sp, converted to pixels for the Paint.
        mPaint.setTextSize(UIUtils.sp2px(context, 12));

        mCurrentCount = 0;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!StringUtils.isNullOrEmpty(mText)) {
            //获取文字的宽度
            mPaint.getTextBounds(mText, 0, mText.length(), mRect);
            //文字位于正中心
            int x = (getWidth() / 2) - mRect.centerX();
            int y = (getHeight() / 2) - mRect.centerY();
            canvas.drawText(mText, x, y, mPaint);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text always comes from the stored counts, not from the progress argument, so any
        // caller of setProgress replaces the label with "current/total".
        mText = String.format("%s/%s", mCurrentCount, mTotalCount);
        super.setProgress(progress);
    }

    public void setCurrentCount(int currentCount) {
        mCurrentCount = currentCount;

        if (mTotalCount != 0) {
            // Skipped while the total is 0 to avoid dividing by zero. With 3 of 8, 3/8.0*100 is
            // 37.5, truncated to 37, and the label reads "3/8"; setTotalCount alone neither
            // redraws nor recalculates.
            setProgress((int) (mCurrentCount / (float) mTotalCount * 100));
        }
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }
}
