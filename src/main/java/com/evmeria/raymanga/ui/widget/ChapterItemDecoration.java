/*
 * Spaces out the items of a grid RecyclerView: every item gets left and bottom gaps, items in the
 * first row also get a top gap, and items in the last column also get a right gap.
 */
package com.evmeria.raymanga.ui.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * description: 章节网格Item分割线
 */

public class ChapterItemDecoration extends RecyclerView.ItemDecoration {

    private int mInterval; // 间距
    private int mSpanCount; // 每行个数

    /**
     * interval is in pixels (the header passes 4dp converted). spanCount must be above zero, since
     * it is used as a divisor.
     */
    public ChapterItemDecoration(int interval, int spanCount) {
        mInterval = interval;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        // 判断总数是否为0，不为0添加分割线
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        if (itemCount == 0) {
            return;
        }
        // 获取view在adapter中的位置
        int itemPosition = parent.getChildAdapterPosition(view);
        // 上下左右都有分割线
        if (itemPosition < mSpanCount) {
            rect.top = mInterval;
        }
        if (itemPosition % mSpanCount < mSpanCount) {
            rect.left = mInterval;
        }
        // With 4 columns, position 3 is in the first row and the last column, so it gets all four
        // gaps; position 5 gets only left and bottom.
        if (itemPosition % mSpanCount == mSpanCount - 1) {
            rect.right = mInterval;
        }
        rect.bottom = mInterval;
    }

}
