/*
 * Shows a web page, whose address comes in the "url" intent extra, inside a WebView with a toolbar
 * and a progress bar. onCreate binds the views, then sets up the WebView, then loads the address,
 * then wires the toolbar, so the clients and the script bridge are attached before the first load
 * starts. The navigation client decides which links stay in the WebView and which go to other
 * apps. The chrome client drives the progress bar and the toolbar title, and moves fullscreen
 * video into a black overlay on the window's decor view. mCustomView, mCustomViewContainer and
 * mCustomViewCallback describe that overlay and are shared by the show, hide and back-press paths.
 */
package com.evmeria.raymanga.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmeria.raymanga.R;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.ui.widget.ToolbarView;
import com.evmeria.raymanga.utils.JavascriptHook;
import com.evmeria.raymanga.utils.StringUtils;
import com.evmeria.raymanga.utils.ToastUtils;
import com.evmeria.raymanga.utils.UrlUtil;

public class WebActivity extends BaseActivity implements ToolbarView.OnBackClickListener {

    /**
     * Log tag for exceptions caught while deciding how to handle a link.
     */
    private static final String TAG = "WebActivity";
    /**
     * Page scripts see the JavascriptHook object as a global with this name.
     */
    private static final String JAVASCRIPT_INTERFACE_NAME = "raymangaapp";
    /**
     * WebView reports progress from 0 to 100, so this value means the page has finished loading.
     */
    private static final int MAX_PROGRESS = 100;

    @BindView(R.id.ll_web_view_container)
    LinearLayout mLlWebViewContainer;
    @BindView(R.id.toolbar)
    ToolbarView mToolbar;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * MATCH_PARENT params shared by the fullscreen holder, the video view inside it and the video
     * loading view. They are created in initData only after a non-empty url has been loaded.
     */
    private FrameLayout.LayoutParams mLayoutParams;
    /**
     * Non-null exactly while a fullscreen view is shown; back handling and showCustomView test it.
     */
    private View mCustomView;
    private FrameLayout mCustomViewContainer;
    /**
     * Held so hideCustomView can tell the WebView that the fullscreen view was dismissed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * The "url" key must match the key initData reads.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        initWebView();
        initData();
        initView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new WebClient());
        // Exposes a JavascriptHook bound to this activity to every page loaded in this WebView.
        mWebView.addJavascriptInterface(new JavascriptHook(this),
                JAVASCRIPT_INTERFACE_NAME);
    }

    /**
     * A missing or empty extra shows a toast and returns without loading anything, which leaves
     * the activity open on a blank WebView and mLayoutParams null. Otherwise the address passes
     * through UrlUtil.fixUrl and then UrlUtil.compareUserInfoUrl before loading.
     */
    private void initData() {
        String url = getIntent().getStringExtra("url");
        if (StringUtils.isNullOrEmpty(url)) {
            ToastUtils.showShortToast(this, R.string.error_invalid_url);
            return;
        }
        url = UrlUtil.fixUrl(url);
        url = UrlUtil.compareUserInfoUrl(url);
        mWebView.loadUrl(url);
        mLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        mToolbar.setOnBackClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (mCustomView != null) {
            hideCustomView();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one fullscreen view can be shown at a time. A second request is refused by calling
        // its own callback at once, so the WebView treats that view as hidden.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        /** 设置全屏 */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // The holder's black background hides the page underneath, and it absorbs touches that the
        // video view does not handle.
        mCustomViewContainer = new FullscreenHolder(WebActivity.this);
        mCustomViewContainer.addView(view, mLayoutParams);
        decor.addView(mCustomViewContainer, mLayoutParams);
        // The state is stored only after the view is attached, so mCustomView != null always means
        // an overlay is in the decor view.
        mCustomView = view;
        mCustomViewCallback = callback;
    }

    private void hideCustomView() {
        // Does nothing when no fullscreen view is shown, so a repeated hide from back press and
        // onHideCustomView is harmless.
        if (mCustomView == null) {
            return;
        }
        // Returns orientation control to the user in case the fullscreen content changed it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Removes the fullscreen flag that showCustomView set, and also clears
        // FLAG_LAYOUT_NO_LIMITS.
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(mCustomViewContainer);
        // The fields are cleared before the callback runs, so any nested call back into
        // hideCustomView stops at the null check.
        mCustomViewContainer = null;
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            try {
                if (UrlUtil.isHttpOrHttps(url)) {
                    url = UrlUtil.fixUrl(url);
                } else {
                    if (UrlUtil.isIntent(url)) {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Clearing the component and selector makes the target depend only on
                        // normal intent resolution, not on a class named inside the link.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
                        // When no app resolves the intent, the link is consumed, so the WebView
                        // does not try to load a scheme it cannot show.
                        if (info == null) {
                            return true;
                        }
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // startActivityIfNeeded returns false when this activity would be the best
                        // match. In that case control falls through to the default handling below.
                        if (startActivityIfNeeded(intent, -1)) {
                            return true;
                        }
                    } else if (UrlUtil.canHandleOtherProtocol(WebActivity.this, url)) {
                        UrlUtil.handleOtherProtocol(WebActivity.this, url);
                        return true;
                    }
                }
            } catch (Exception e) {
                // Parse or launch failures, such as a malformed intent URI, are only logged, and
                // the WebView then gets the default handling.
                Logger.e(TAG, e);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(WebActivity.this);
            frameLayout.setLayoutParams(mLayoutParams);
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again, so the bar reappears for
            // each new page load after a finished one.
            super.onProgressChanged(view, newProgress);
            if (newProgress == MAX_PROGRESS) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title replaces the toolbar title every time the WebView reports one.
            super.onReceivedTitle(view, title);
            mToolbar.setTitle(title);
        }
    }

    /**
     * Black container for fullscreen video.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
