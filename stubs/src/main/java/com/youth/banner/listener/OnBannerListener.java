// Replacement for the banner library's OnBannerListener: told which banner image was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
