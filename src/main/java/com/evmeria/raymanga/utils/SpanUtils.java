package com.evmeria.raymanga.utils;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 富文本构建工具
 * Each append starts a new piece of text; the set* calls that follow it style that piece only,
 * until the next append. create() returns the whole text.
 */
public class SpanUtils {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    private CharSequence mText;
    private boolean mBold;
    private Integer mForegroundColor;
    private int mFontSize = -1;
    private boolean mFontSizeIsSp;

    public SpanUtils append(CharSequence text) {
        applyLast();
        mText = text;
        return this;
    }

    public SpanUtils setBold() {
        mBold = true;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        mForegroundColor = color;
        return this;
    }

    /**
     * @param isSp true: size is in sp; false: size is in px
     */
    public SpanUtils setFontSize(int size, boolean isSp) {
        mFontSize = size;
        mFontSizeIsSp = isSp;
        return this;
    }

    public SpannableStringBuilder create() {
        applyLast();
        return mBuilder;
    }

    /**
     * Adds the pending piece with its styles, then clears them for the next piece.
     */
    private void applyLast() {
        if (mText == null) {
            return;
        }
        int start = mBuilder.length();
        mBuilder.append(mText);
        int end = mBuilder.length();
        if (mBold) {
            mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (mForegroundColor != null) {
            mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (mFontSize != -1) {
            int sizePx = mFontSizeIsSp
                    ? Math.round(mFontSize * Resources.getSystem().getDisplayMetrics().scaledDensity)
                    : mFontSize;
            mBuilder.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mText = null;
        mBold = false;
        mForegroundColor = null;
        mFontSize = -1;
        mFontSizeIsSp = false;
    }
}
