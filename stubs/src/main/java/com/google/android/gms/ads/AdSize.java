// Stand-in for AdMob's AdSize: a banner size in dp.
package com.google.android.gms.ads;

public final class AdSize {

    /** Width of a banner that spans its parent. */
    public static final int FULL_WIDTH = -1;
    /** Height of a banner that picks its own height. */
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
