/*
 * Draws a horizontal row of tappable star images and reports the chosen rating. The constructor
 * reads size, count, drawables and spacing from XML, then builds one ImageView per star, with
 * margins only between stars. A tap computes the rating from the star's position, repaints through
 * setStar and notifies the listener. setStar clamps its input to 0 through the star count and
 * repaints every star.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeria.raymanga.R;

public class StarRatingBar extends LinearLayout {

    /**
     * Rating from the last tap, 0 until a tap; setStar does not change it.
     */
    private int mStarCount;
    private float starMargin;
    /**
     * Number of star views built in the constructor, default 5; setStar uses it as the upper
     * bound.
     */
    private int starCount;
    private float starImageSize;
    private Drawable starFillDrawable;
    private Drawable starEmptyDrawable;

    /**
     * Set by setClickable; when false, taps are ignored while the stars stay visible.
     */
    private boolean mClickable = true;

    private OnRatingListener onRatingListener;

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only the attribute-set constructor exists, so the view is meant to be created from XML.
        // Dimensions come back in pixels, with defaults of 20 for the size and 10 for the margin.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarRatingBar);
        // attribute indices within R.styleable.StarRatingBar
        starImageSize = typedArray.getDimension(3, 20);
        starCount = typedArray.getInteger(0, 5);
        starEmptyDrawable = typedArray.getDrawable(1);
        starFillDrawable = typedArray.getDrawable(2);
        starMargin = typedArray.getDimension(4, 10);
        typedArray.recycle();

        for (int i = 0; i < starCount; i++) {
            ImageView imageView;
            // The first star gets no left margin, so with 5 stars there are 4 gaps of starMargin
            // between them.
            if (i == 0) {
                imageView = getStarImageView(context, false);
            } else {
                imageView = getStarImageView(context, true);
            }
            imageView.setOnClickListener(v -> {
                if (mClickable) {
                    // The rating is the tapped star's position plus one; tapping the third star
                    // (child index 2) gives 3 filled stars.
                    mStarCount = indexOfChild(v) + 1;
                    setStar(mStarCount);
                    if (onRatingListener != null) {
                        onRatingListener.onRating(mStarCount);
                    }
                }
            });
            addView(imageView);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    /**
     * 生成star item
     */
    private ImageView getStarImageView(Context context, boolean hasLeftMargin) {
        ImageView starImageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        if (hasLeftMargin) {
            params.setMargins(Math.round(starMargin), 0, 0, 0);
        }
        starImageView.setLayoutParams(params);
        starImageView.setImageDrawable(starEmptyDrawable);
        starImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return starImageView;
    }

    public void setStar(int starCount) {
        // Clamps the input: with 5 stars, 7 becomes 5 and -2 becomes 0.
        if (starCount > this.starCount) {
            starCount = this.starCount;
        }
        if (starCount < 0) {
            starCount = 0;
        }

        for (int i = 0; i < starCount; i++) {
            ((ImageView) this.getChildAt(i)).setImageDrawable(starFillDrawable);
        }

        // Walks back from the last star to the first unfilled one; for a rating of 3 of 5, stars 4
        // and 3 (indices 4 and 3) get the empty drawable.
        for (int i = this.starCount - 1; i >= starCount; i--) {
            ((ImageView) this.getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }
    }

    /**
     * Returns the last tapped rating, not a value passed to setStar.
     */
    public int getStarCount() {
        return mStarCount;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * Only changes the bound used by setStar; the star views built in the constructor stay as they
     * are.
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    public interface OnRatingListener {
        void onRating(int starCount);
    }
}
