package com.evmeria.raymanga.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.evmeria.raymanga.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that can be expanded or collapsed like
 * {@link android.widget.ExpandableListView}
 */
@SuppressLint("AppCompatCustomView")
public class ExpandableTextView extends TextView {
    /**
     * The default animation duration
     */
    private static final int DEFAULT_ANIMATION_DURATION = 750;

    /**
     * {@code true} if the TextView is expanded.
     * {@code false} otherwise.
     */
    private boolean mExpanded;

    /**
     * The animation duration
     */
    private long mAnimationDuration;

    /**
     * The original number of lines
     */
    private final int mMaxLines;

    /**
     * The height of the TextView before expanding
     */
    private int mCollapsedHeight;

    /**
     * {@code true} if the animation is in progress.
     * {@code false} otherwise.
     */
    private boolean mAnimating;

    /**
     * The interpolators
     */
    private TimeInterpolator mExpandInterpolator;
    private TimeInterpolator mCollapseInterpolator;

    /**
     * Told when an expand or collapse starts, before any measuring or animation.
     */
    private final List<OnExpandListener> mOnExpandListeners;
    /**
     * Told when an expand or collapse animation has finished and the flags are updated.
     */
    private final List<OnAnimatorListener> mOnAnimatorListener;

    /**
     * Listener for callback events when an ExpandableTextView is collapsed or expanded
     */
    public interface OnExpandListener {

        /**
         * Called when an ExpandableTextView is collapsed
         *
         * @param view The ExpandableTextView that was collapsed
         */
        void onCollapse(@NonNull ExpandableTextView view);

        /**
         * Called when an ExpandableTextView is expanded
         *
         * @param view The ExpandableTextView that was expanded
         */
        void onExpand(@NonNull ExpandableTextView view);
    }

    /**
     * Listener, when expand or collapse animation end,notify to caller
     */
    public interface OnAnimatorListener {
        void onExpanded();
        void onCollapsed();
    }

    /**
     * Default implementation of {@link OnExpandListener} to simplify the
     * implementation in some case
     */
    public static class SimpleOnExpandListener implements OnExpandListener {
        @Override
        public void onCollapse(@NonNull ExpandableTextView view) {
        }

        @Override
        public void onExpand(@NonNull ExpandableTextView view) {
        }
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context      The context
     * @param attrs        The AttributeSet
     * @param defStyleAttr The default style
     */
    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyleAttr, 0);
        // Reads the first attribute of the ExpandableTextView styleable as the duration in ms,
        // default 750; the array must be recycled after reading.
        mAnimationDuration = typedArray.getInt(0, DEFAULT_ANIMATION_DURATION);
        typedArray.recycle();

        // getMaxLines exists from API 16; older releases go through TextViewCompat. Either returns
        // -1 when no line limit is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Taken once here; collapse always restores this value, not a limit set later.
            mMaxLines = this.getMaxLines();
        } else {
            mMaxLines = TextViewCompat.getMaxLines(this);
        }

        mOnExpandListeners = new ArrayList<>();
        mOnAnimatorListener = new ArrayList<>();

        mExpandInterpolator = new AccelerateDecelerateInterpolator();
        mCollapseInterpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 0-line limit the collapsed, idle view is forced to zero height; while animating
        // or expanded the parent's spec is used.
        heightMeasureSpec = mMaxLines == 0 && !mExpanded && !mAnimating ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Toggle the expand and collapse
     *
     * @return true if the TextView has been expanded or collapsed.false otherwise.
     */
    public boolean toggle() {
        return mExpanded ? collapse() : expand();
    }

    /**
     * Expands the TextView with animator
     * <p>
     * When animator end,TextView will expand completely
     * </p>
     *
     * @return true if the expand will be performed,false if the TextView has
     * been expanded or in the process of animation or it has not max lines in expand state
     */
    public boolean expand() {
        // Refused when already expanded, mid-animation, or with no line limit (-1), since there is
        // nothing to expand to.
        if (mExpanded || mAnimating || mMaxLines < 0) {
            return false;
        }

        // Listeners run before measuring, so they still see the collapsed view.
        notifyOnExpand();

        // Measures the TextView has the given width and unlimited height.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Start height at the current line limit, also kept as the target for the next collapse.
        mCollapsedHeight = getMeasuredHeight();

        // Set before the next measure so onMeasure does not force zero height when the limit is 0.
        mAnimating = true;
        setMaxLines(Integer.MAX_VALUE);
        // Measures the TextView has the given width and the height with max lines
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Example: 3 lines of 20px give 60px collapsed, 10 lines give 200px, so the animation runs
        // 60 to 200.
        int mExpandedHeight = getMeasuredHeight();

        ValueAnimator animator = ValueAnimator.ofInt(mCollapsedHeight, mExpandedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // setHeight pins both minimum and maximum height to the frame's value.
                setHeight((int) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the pinned heights so the view follows its content again; getLayoutParams
                // needs the view to have a parent.
                setMaxHeight(Integer.MAX_VALUE);
                setMinHeight(0);

                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);

                // Flags change only at the end, so expand() and collapse() are refused for the
                // whole animation.
                mExpanded = true;
                mAnimating = false;
                notifyOnExpanded();
            }
        });
        animator.setInterpolator(mExpandInterpolator);
        animator.setDuration(mAnimationDuration).start();
        return true;
    }

    /**
     * Collapses the TextView with animator
     * <p>
     * When animator end,TextView will collapse completely
     * </p>
     *
     * @return ture if the collapse will be performed,false if the TextView is not in expand state
     * or in the process of animations or it has not max lines in expand state
     */
    public boolean collapse() {
        // Only runs from the idle expanded state, and not without a line limit.
        if (!mExpanded || mAnimating || mMaxLines < 0) {
            return false;
        }

        notifyOnCollapse();

        // Starts from the current height and ends at the height saved by the last expand().
        int finalHeight = getMeasuredHeight();
        mAnimating = true;

        ValueAnimator animator = ValueAnimator.ofInt(finalHeight, mCollapsedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setHeight((int) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Flags cleared before the relayout below, so a 0-line limit measures to zero
                // height.
                mExpanded = false;
                mAnimating = false;

                // Restores the line limit read at construction.
                setMaxLines(mMaxLines);
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(lp);

                notifyOnCollapsed();
            }
        });

        animator.setInterpolator(mCollapseInterpolator);
        animator.setDuration(mAnimationDuration).start();
        return true;
    }

    /**
     * Sets the animation duration
     *
     * @param animationDuration The animation duration
     */
    public void setAnimationDuration(long animationDuration) {
        // Affects only animations started after this call.
        this.mAnimationDuration = animationDuration;
    }

    /**
     * Adds the {@link OnExpandListener}
     *
     * @param listener The {@link OnExpandListener}
     */
    public void addOnExpandListener(OnExpandListener listener) {
        mOnExpandListeners.add(listener);
    }

    /**
     * Adds the {@link OnAnimatorListener}
     *
     * @param listener The {@link OnAnimatorListener}
     */
    public void addOnAnimatorListener(OnAnimatorListener listener) {
        mOnAnimatorListener.add(listener);
    }

    /**
     * Removes the {@link OnExpandListener}
     *
     * @param listener The {@link OnExpandListener}
     */
    public void removeOnExpandListener(OnExpandListener listener) {
        mOnExpandListeners.remove(listener);
    }

    /**
     * Removes the {@link OnAnimatorListener}
     *
     * @param listener The {@link OnAnimatorListener}
     */
    public void removeOnAnimatorListener(OnAnimatorListener listener) {
        mOnAnimatorListener.remove(listener);
    }

    /**
     * Sets the interpolator to both expand and collapse animations
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        mExpandInterpolator = interpolator;
        mCollapseInterpolator = interpolator;
    }

    /**
     * Sets the interpolator to expand animation
     *
     * @param interpolator the interpolator
     */
    public void setExpandInterpolator(TimeInterpolator interpolator) {
        mExpandInterpolator = interpolator;
    }

    /**
     * Gets the interpolator used for expand animation
     *
     * @return Return the interpolator for expand animatio
     */
    public TimeInterpolator getExpandInterpolator() {
        return mExpandInterpolator;
    }

    /**
     * Sets the interpolator to collapse animation
     *
     * @param interpolator the interpolator
     */
    public void setCollapseInterpolator(TimeInterpolator interpolator) {
        mCollapseInterpolator = interpolator;
    }

    /**
     * Gets the interpolator used for collapse interpolator
     *
     * @return Return the interpolator for collapse animation
     */
    public TimeInterpolator getCollapseInterpolator() {
        return mCollapseInterpolator;
    }

    /**
     * Returns {@code true} if the TextView is expanded.
     * {@code false} otherwise
     *
     * @return true if the TextView is expanded.
     * {@code false} otherwise
     */
    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Notifies registered listeners that this TextView is collapsing
     */
    private void notifyOnCollapse() {
        // Listeners must not add or remove listeners inside the callback, as the list is iterated
        // directly.
        for (OnExpandListener listener : mOnExpandListeners) {
            listener.onCollapse(this);
        }
    }

    /**
     * Notifies registered listeners that this TextView is expanding
     */
    private void notifyOnExpand() {
        for (OnExpandListener listener : mOnExpandListeners) {
            listener.onExpand(this);
        }
    }

    /**
     * Runs from onAnimationEnd, after the flags and layout params are reset.
     */
    private void notifyOnCollapsed() {
        for (OnAnimatorListener listener : mOnAnimatorListener) {
            listener.onCollapsed();
        }
    }

    private void notifyOnExpanded() {
        for (OnAnimatorListener listener : mOnAnimatorListener) {
            listener.onExpanded();
        }
    }
}
