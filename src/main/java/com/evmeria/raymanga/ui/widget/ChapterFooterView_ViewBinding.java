/*
 * Wires a ChapterFooterView to its views and clicks. The constructor finds the four display views
 * by id, then finds the four clickable views. On each clickable view it attaches a debouncing
 * listener that calls the matching handler on the footer. The clickable views are kept in fields
 * so that unbind can detach their listeners, and unbind works only once.
 */
package com.evmeria.raymanga.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmeria.raymanga.R;

public class ChapterFooterView_ViewBinding implements Unbinder {
    private ChapterFooterView target;

    private View favoriteLayout;
    private View facebookLayout;
    private View likeLayout;
    private View shareLayout;

    @UiThread
    public ChapterFooterView_ViewBinding(ChapterFooterView target) {
        // The footer is its own search root, so its layout must be inflated before this runs.
        this(target, target);
    }

    @UiThread
    public ChapterFooterView_ViewBinding(final ChapterFooterView target, View source) {
        this.target = target;

        target.mIvChapterLike = Utils.findRequiredViewAsType(source, R.id.iv_chapter_like, "field 'mIvChapterLike'", ImageView.class);
        target.mTvChapterLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_chapter_like_count, "field 'mTvChapterLikeCount'", TextView.class);
        target.mIvChapterFavorite = Utils.findRequiredViewAsType(source, R.id.iv_chapter_favorite, "field 'mIvChapterFavorite'", ImageView.class);
        target.mTvChapterFacebookHint = Utils.findRequiredViewAsType(source, R.id.tv_chapter_facebook_hint, "field 'mTvChapterFacebookHint'", TextView.class);

        View view;
        // The reused local holds each clickable view in turn; it is saved to a field so unbind can
        // reach it later.
        view = Utils.findRequiredView(source, R.id.ll_chapter_like, "method 'onLikeClicked'");
        likeLayout = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables
        // clicking, so a fast double tap calls onLikeClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLikeClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_chapter_favorite, "method 'onFavoriteClicked'");
        favoriteLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFavoriteClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_chapter_share, "method 'onShareClicked'");
        shareLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShareClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_chapter_facebook, "method 'onFacebookClicked'");
        facebookLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFacebookClicked();
            }
        });
    }

    @Override
    @CallSuper public void unbind() {
        ChapterFooterView target = this.target;
        // The first unbind nulled target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvChapterLike = null;
        target.mTvChapterLikeCount = null;
        target.mIvChapterFavorite = null;
        target.mTvChapterFacebookHint = null;

        // Removing each listener drops the anonymous class that holds the footer, so these views
        // no longer reach the released target.
        likeLayout.setOnClickListener(null);
        likeLayout = null;
        favoriteLayout.setOnClickListener(null);
        favoriteLayout = null;
        shareLayout.setOnClickListener(null);
        shareLayout = null;
        facebookLayout.setOnClickListener(null);
        facebookLayout = null;
    }
}
