/*
 * A LinearLayout that inflates the loading layout into itself, binds its image view and starts
 * hidden. showLoad(true) makes it visible and starts a looping frame animation; showLoad(false)
 * hides it and stops that animation.
 */
package com.evmeria.raymanga.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;

public class LoadingView extends LinearLayout {
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's views as children and returns this view,
        // so bind searches the whole subtree.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this);
        ButterKnife.bind(this, v);
        // The view stays GONE until showLoad(true) is called.
        setVisibility(GONE);
    }

    public void showLoad(boolean isShow) {
        if (isShow) {
            setVisibility(VISIBLE);
            // The drawable is set again on each show, so the cast below holds only while
            // anim_loading is an animation-list drawable; any other type throws
            // ClassCastException.
            mIvLoading.setImageResource(R.drawable.anim_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
            // With one-shot off, the frames repeat until stop() is called.
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        } else {
            setVisibility(GONE);
            // The hide branch stops whatever drawable the image holds, so the same
            // AnimationDrawable cast applies here.
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.stop();
        }
    }
}
