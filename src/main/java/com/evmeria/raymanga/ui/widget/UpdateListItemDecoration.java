/*
 * Puts a fixed gap of interval pixels above every item of a RecyclerView, including the first.
 */
package com.evmeria.raymanga.ui.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UpdateListItemDecoration extends RecyclerView.ItemDecoration {
    private int interval;

    public UpdateListItemDecoration(int interval) {
        super();
        this.interval = interval;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call sets all four sides to zero, so only the top gets space.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.top = interval;
    }
}
