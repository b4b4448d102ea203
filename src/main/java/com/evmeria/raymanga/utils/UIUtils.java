package com.evmeria.raymanga.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕尺寸与控件工具类
 */
public class UIUtils {

    /**
     * Rounded to the nearest pixel, e.g. 4 dp at density 2.75 gives 11 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the list cannot scroll further down, which includes a list shorter than its view.
     */
    public static boolean isRecyclerViewSlideToBottom(RecyclerView recyclerView) {
        return recyclerView != null
                && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * A grey text centred in the whole list area, for an adapter's empty view.
     *
     * @param textSize text size in sp
     */
    public static View generateEmptyView(Context context, String text, int textSize) {
        TextView emptyView = new TextView(context);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        emptyView.setTextColor(Color.parseColor("#8D8D8D"));
        emptyView.setText(text);
        return emptyView;
    }
}
