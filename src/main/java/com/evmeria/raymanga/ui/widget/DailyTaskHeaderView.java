/*
 * Shows a point count and forwards taps on the lucky-draw and check-in regions to an
 * OnHeaderClickListener. Taps made while no listener is set are dropped.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;

/**
 * Only the Context constructor exists, so the platform cannot inflate this view from XML and it
 * has to be created in code.
 */
public class DailyTaskHeaderView extends LinearLayout {

    @BindView(R.id.tv_header_point_count)
    TextView mTvScoreCount;

    private OnHeaderClickListener mOnHeaderClickListener;

    public DailyTaskHeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates layout_daily_task_header_view into this view and binds the count text and the two
     * click handlers.
     */
    private void init(Context context) {
        ButterKnife.bind(
                this,
                LayoutInflater.from(context).inflate(R.layout.layout_daily_task_header_view, this)
        );
    }

    /**
     * Writes the number as plain decimal text with no grouping.
     */
    public void setScoreCount(int scoreCount) {
        mTvScoreCount.setText(String.valueOf(scoreCount));
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.mOnHeaderClickListener = onHeaderClickListener;
    }

    @OnClick(R.id.cl_header_lucky_draw)
    public void onLuckyDrawClicked() {
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onLuckyDrawClicked();
        }
    }

    @OnClick(R.id.cv_check_in)
    public void onCheckInClicked() {
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onCheckInClicked();
        }
    }

    /**
     * Each callback fires once per tap that passes the binder's debouncing listener.
     */
    public interface OnHeaderClickListener {
        void onCheckInClicked();

        void onLuckyDrawClicked();
    }

}
