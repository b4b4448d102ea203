/*
 * Draws a circular progress indicator: a filled disc of mRadius, a background ring just outside
 * it, a round-capped progress arc that starts at the top and sweeps clockwise, and optional
 * centered text. Sizes and colors are read once from XML attributes in the constructor.
 * initVariable then builds the paints from those values, so initAttrs must run first. setProgress
 * and setText change state and request a redraw, and onDraw recomputes the center from the current
 * view size on every pass.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evmeria.raymanga.R;

public class CircleProgress extends View {
    private String mText;

    public CircleProgress(Context context,@Nullable AttributeSet attrs){
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * Attributes not set in XML fall back to the defaults given here. The text size default
     * depends on mRadius, so mRadius must be read before it.
     */
    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray ta= context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgress, 0, 0);
        // indices into R.styleable.CircleProgress
        mRadius= ta.getDimension(5, 80);
        mStrokeWidth= ta.getDimension(8, 10);
        mCircleColor= ta.getColor(0, Color.WHITE);
        mRingColor= ta.getColor(7, Color.WHITE);
        mRingBgColor= ta.getColor(6, Color.WHITE);
        mProgress= ta.getInt(1, 0);
        mText= ta.getString(2);
        mTextSize= ta.getDimension(4, mRadius/2);
        mTextColor=ta.getColor(3, Color.BLACK);
        ta.recycle();

        // A stroke is centered on its path, so moving the ring out by half the stroke makes its
        // inner edge meet the disc edge. With radius 80 and stroke 10, the ring path sits at 85
        // and the stroke covers 80 to 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    private void initVariable(){
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        Paint.FontMetrics fm= mTextPaint.getFontMetrics();
        // Full line height of the text from ascent to descent, rounded up. onDraw adds a quarter
        // of it to lower the baseline toward the vertical center.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);

        // One rectangle is reused across draws so that onDraw allocates nothing.
        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas){
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        //绘制圆
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

        //绘制整个圆环
        mRectF.left = mXCenter - mRingRadius;
        mRectF.top = mYCenter - mRingRadius;
        mRectF.right = mXCenter - mRingRadius + 2  * mRingRadius;
        mRectF.bottom = mYCenter - mRingRadius + 2 * mRingRadius;
        canvas.drawArc(mRectF, 0, 360, false, mRingPaintBg);

        if(mProgress>0) {
            //绘制进度条
            mRectF.left = mXCenter - mRingRadius;
            mRectF.top = mYCenter - mRingRadius;
            mRectF.right = mXCenter - mRingRadius + 2 * mRingRadius;
            mRectF.bottom = mYCenter - mRingRadius + 2 * mRingRadius;
            // Start angle -90 puts the arc at twelve o'clock. The sweep scales progress against
            // mTotalProgress, so progress 25 of 100 sweeps 90 degrees.
            canvas.drawArc(mRectF, -90, mProgress / (float) mTotalProgress * 360, false, mRingPaint);
        }

        if(null!=mText){
            mTxtWidth= mTextPaint.measureText(mText, 0, mText.length());
            canvas.drawText(mText, mXCenter- mTxtWidth/2, mYCenter +mTxtHeight/4, mTextPaint);
        }
    }

    /**
     * Uses postInvalidate, so it can be called from a thread other than the UI thread.
     */
    public void setProgress(int progress){
        mProgress= progress;
        postInvalidate();
    }

    /**
     * A null text is ignored, so text that is already shown cannot be cleared through this method.
     */
    public void setText(String text){
        if(null!=text){
            mText= text;
            postInvalidate();
        }
    }

    private float mRadius;
    private float mStrokeWidth;
    private int mCircleColor;
    private int mRingColor;
    private int mRingBgColor;
    private int mProgress;
    private float mTextSize;
    private int mTextColor;

    private float mRingRadius;

    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mRingPaintBg;
    private Paint mTextPaint;
    private RectF mRectF;

    private int mTotalProgress = 100;
    private int mXCenter;
    private int mYCenter;
    private float mTxtWidth;
    private float mTxtHeight;

}
