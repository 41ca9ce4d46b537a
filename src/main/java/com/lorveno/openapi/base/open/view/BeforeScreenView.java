/*
 * Shows a WebView page in the SDK layout "gsdk_before_view", set up through the nested Builder and
 * displayed with showView. showView looks up the WebView and close button, attaches the caller's
 * close listener, configures the WebView and loads the stored URL, each step using fields set by
 * the one before. No JavaScript bridge is registered. In-page navigation stays in the WebView, and
 * the back button's visibility follows its history.
 */
package com.lorveno.openapi.base.open.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.lorveno.openapi.base.open.utils.LogUtils;

public class BeforeScreenView extends SDKBaseView {
    private boolean isMustDisplay;

    private WebView mWebView;

    private String url;

    private ImageButton top_bar_closeIv;

    /**
     * Supplied only through Builder.setCloseBtnClickListener; the view does not close itself on a
     * click, so this listener decides what a tap does.
     */
    View.OnClickListener closeBtnClickListener;
    Activity activity;

    public BeforeScreenView(Activity context) {
        super(context, "gsdk_before_view");
        activity = context;
    }

    private void btnEvent() {
        // If no listener was set, null is passed here and a tap on the button does nothing.
        top_bar_closeIv.setOnClickListener(closeBtnClickListener);
        // Hiding the button when mustDisplay is true leaves no on-screen way to dismiss the view.
        if (isMustDisplay) {
            top_bar_closeIv.setVisibility(View.GONE);
        }
    }

    private void btnGet() {
        mWebView = getWebView("webview_view");
        top_bar_closeIv = getImageButton("top_bar_closeIv");
    }

    private void initWebViewConfig() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setBuiltInZoomControls(false); //不使用内置缩放控件
        mWebView.getSettings().setSupportZoom(false);      //不支持缩放
        mWebView.setHorizontalScrollBarEnabled(false);       //水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false);         //垂直不显示滚动条

        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * 页面加载完成时
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("加载完成:" + url);
                // The back button is visible only when there is history. The same check runs after
                // a load error, so it stays correct when a failing page was reached through a
                // link.
                if (mWebView != null && mWebView.canGoBack()) {
                    // 可以返回时执行这个方法
                    activeViewVisible("gsdk_top_bar_backIv", View.VISIBLE);
                } else {
                    activeViewVisible("gsdk_top_bar_backIv", View.GONE);
                }
            }

            /**
             * 页面开始 时触发
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("开始加载:" + url);
            }

            /**
             * 页面出错调用
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.e("加载出错:" + errorCode + " ｜ 错误描述：" + description);

                if (mWebView != null && mWebView.canGoBack()) {
                    // 可以返回时执行这个方法
                    activeViewVisible("gsdk_top_bar_backIv", View.VISIBLE);
                } else {
                    activeViewVisible("gsdk_top_bar_backIv", View.GONE);
                }
            }

            // Loads every link in this WebView and returns true, which keeps navigation inside the
            // view and builds the history the back button relies on.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("加载URL:" + url);
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 打开网页
     */
    private void showWebView() {
        // With a null or empty URL nothing is loaded.
        if (!(mWebView == null || TextUtils.isEmpty(url))) {
            mWebView.loadUrl(url);
        }
    }

    public void closeView() {
        // 开始关闭
        close();
    }

    public BeforeScreenView setMustDisplay(boolean mustDisplay) {
        isMustDisplay = mustDisplay;
        return this;
    }

    public BeforeScreenView setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * btnGet must run before btnEvent and initWebViewConfig, which dereference the fields it
     * fills. Set the URL, flag and listener before calling this.
     */
    public void showView() {
        show();
        btnGet();
        btnEvent();
        initWebViewConfig();

        showWebView();
    }

    /**
     * Wraps a single view made in create; build returns that same instance, and each setter only
     * forwards to it.
     */
    public static class Builder {
        private BeforeScreenView beforeScreenView;

        private Builder(Activity activity) {
            beforeScreenView = new BeforeScreenView(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public BeforeScreenView build() {
            return beforeScreenView;
        }

        public Builder setCloseBtnClickListener(View.OnClickListener listener) {
            if (beforeScreenView != null) {
                beforeScreenView.closeBtnClickListener = listener;
            }
            return this;
        }

        public Builder setIsMustDisplay(boolean mustDisplay) {
            beforeScreenView.setMustDisplay(mustDisplay);
            return this;
        }

        public Builder setUrl(String url) {
            beforeScreenView.setUrl(url);
            return this;
        }
    }
}
