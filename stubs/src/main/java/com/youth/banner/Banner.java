// Replacement for the banner library's Banner: a swipeable strip of images (one page per image) loaded through an ImageLoader.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private ViewPager mViewPager;
    private ImageLoader mImageLoader;
    private List<?> mImageUrls = new ArrayList<>();
    private OnBannerListener mOnBannerListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.mImageUrls = imageUrls;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.mOnBannerListener = listener;
        return this;
    }

    /**
     * Builds one page per image, loads each through the image loader and shows the first one.
     */
    public void start() {
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < mImageUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(v -> {
                if (mOnBannerListener != null) {
                    mOnBannerListener.OnBannerClick(position);
                }
            });
            mImageLoader.displayImage(getContext(), mImageUrls.get(i), imageView);
            pages.add(imageView);
        }
        // The banner library autoplays by default, loops from the last image back to the first and
        // draws an indicator; this stub does none of these, so the pages only change by swipe,
        // stop at both ends and show no indicator.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
