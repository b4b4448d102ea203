/*
 * Full-area error overlay that starts hidden, shows a message and reports taps on its action
 * button to a single registered listener. init only inflates, binds and hides the view, so callers
 * set the message and listener and change its visibility themselves.
 */
package com.evmeria.raymanga.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.utils.StringUtils;

public class ErrorView extends RelativeLayout{

    @BindView(R.id.tv_error_msg) TextView mTvErrorMsg;

    private OnErrorActionClickListener mOnErrorActionClickListener;

    public interface OnErrorActionClickListener {
        void onErrorAction();
    }

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_error_view, this, true);
        ButterKnife.bind(this, root);
        // GONE also removes the view from layout until a caller makes it visible.
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //消费掉所有touch事件，防止掉下层view
        return true;
    }

    public void setErrorMsg(String msg) {
        // Null or empty messages leave the current text unchanged, so the layout's default text
        // stays on a first call with an empty message.
        if (!StringUtils.isNullOrEmpty(msg)) {
            mTvErrorMsg.setText(msg);
        }
    }

    public void setOnErrorActionClickListener(OnErrorActionClickListener listener) {
        this.mOnErrorActionClickListener = listener;
    }

    @OnClick(R.id.btn_error_action)
    public void onErrorActionClicked() {
        // Without a listener the click is silently dropped.
        if (null != mOnErrorActionClickListener) {
            mOnErrorActionClickListener.onErrorAction();
        }
    }
}
