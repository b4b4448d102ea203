package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evmeria.raymanga.R;

/**
 * Footer of a day's update list that leads to the day before. A tap anywhere on it is forwarded
 * to the listener and ignored while none is set.
 */
public class FlowUpdateListFooter extends LinearLayout {

    private OnFlowUpdateListFooterClickListener mOnFlowUpdateListFooterClickListener;

    public interface OnFlowUpdateListFooterClickListener {
        void onFooterClicked();
    }

    public FlowUpdateListFooter(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_flow_update_list_footer, this);
        setOnClickListener(v -> {
            if (mOnFlowUpdateListFooterClickListener != null) {
                mOnFlowUpdateListFooterClickListener.onFooterClicked();
            }
        });
    }

    public void setOnFlowUpdateListFooterClickListener(OnFlowUpdateListFooterClickListener listener) {
        this.mOnFlowUpdateListFooterClickListener = listener;
    }
}
