// Stand-in for AdMob's AdView: a grey box labelled "Ad" that loads at once and counts an impression once it is on screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    /** Height used for AdSize.AUTO_HEIGHT. */
    private static final int AUTO_HEIGHT_DP = 50;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextView mLabel;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mImpressionPending;

    public AdView(Context context) {
        super(context);
        mLabel = new TextView(context);
        mLabel.setText("Ad");
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setTextColor(Color.DKGRAY);
        mLabel.setBackgroundColor(Color.LTGRAY);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * AdMob throws on a second setAdSize call; this stub just resizes the label.
     */
    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() == AdSize.FULL_WIDTH
                ? LayoutParams.MATCH_PARENT : Math.round(adSize.getWidth() * density);
        int height = Math.round((adSize.getHeight() == AdSize.AUTO_HEIGHT
                ? AUTO_HEIGHT_DP : adSize.getHeight()) * density);
        mLabel.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * AdMob throws unless size and unit id were set; this stub ignores both and never fails, but
     * needs a listener.
     */
    public void loadAd(AdRequest adRequest) {
        mMainHandler.post(() -> {
            mImpressionPending = true;
            mAdListener.onAdLoaded();
            reportImpression();
        });
    }

    public void destroy() {
        mMainHandler.removeCallbacksAndMessages(null);
        mImpressionPending = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    /**
     * One impression per loaded ad, once the view is attached.
     */
    private void reportImpression() {
        if (mImpressionPending && isAttachedToWindow()) {
            mImpressionPending = false;
            mAdListener.onAdImpression();
        }
    }
}
