package com.evmeria.raymanga.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.Constant;
import com.evmeria.raymanga.R;

/**
 * One-time coach marks over a whole screen. show() picks the hints for the screen named by its
 * guide key (the key under which the caller records that the guide was shown) and shows them one
 * at a time over a dimmed screen; each tap goes to the next hint and the last tap hides the view.
 * While it is shown, it takes every touch. It starts hidden.
 */
public class GuideView extends FrameLayout {

    @BindView(R.id.tv_guide_text)
    TextView mTvGuideText;
    @BindView(R.id.tv_guide_step)
    TextView mTvGuideStep;

    private String[] mHints;
    private int mHintIndex;

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_guide_view, this);
        ButterKnife.bind(this, root);
        setBackgroundColor(ContextCompat.getColor(context, R.color.guide_view_background));
        setOnClickListener(v -> showNextHint());
        setVisibility(GONE);
    }

    /**
     * An unknown key shows nothing.
     */
    public void show(Activity activity, String guideKey) {
        int[] hintIds = getHintIds(guideKey);
        if (hintIds == null) {
            return;
        }
        mHints = new String[hintIds.length];
        for (int i = 0; i < hintIds.length; i++) {
            mHints[i] = activity.getString(hintIds[i]);
        }
        mHintIndex = -1;
        setVisibility(VISIBLE);
        showNextHint();
    }

    private void showNextHint() {
        mHintIndex++;
        if (mHintIndex >= mHints.length) {
            setVisibility(GONE);
            return;
        }
        mTvGuideText.setText(mHints[mHintIndex]);
        // e.g. "1/2"; a single hint needs no counter.
        if (mHints.length > 1) {
            mTvGuideStep.setVisibility(VISIBLE);
            mTvGuideStep.setText(getContext().getString(R.string.guide_step, mHintIndex + 1, mHints.length));
        } else {
            mTvGuideStep.setVisibility(GONE);
        }
    }

    private static int[] getHintIds(String guideKey) {
        switch (guideKey) {
            case Constant.GUIDES_READER_SHOWN:
                return new int[]{R.string.guide_reader_tap_center, R.string.guide_reader_zoom};
            case Constant.GUIDES_CHAPTER_SHOWN:
                return new int[]{R.string.guide_chapter_pull_to_refresh, R.string.guide_chapter_all_chapters};
            case Constant.GUIDES_COMMENT_SHOWN:
                return new int[]{R.string.guide_comment_reply, R.string.guide_comment_options};
            default:
                return null;
        }
    }
}
