/*
 * Shows a full-screen white dialog that hosts a WebView under a top bar with back, close and
 * title. Construction inflates the layout, wires up the bar buttons and configures the WebView,
 * but the page is only loaded when show() runs, so setUrl must come before show(). The
 * WebViewClient shows a progress indicator while a page loads; once the page finishes or fails, it
 * makes the back button visible only when the WebView has history.
 */
package com.lorveno.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;

public class WebViewDialog extends XBaseDialog {

    private WebView mWebView;
    private String url;

    public WebViewDialog(Context context) {
        super(context);
        initView(context);
        initListener(context);
        initWebViewConfig();
    }

    /**
     * Steps back through WebView history first and only closes the dialog when there is nothing
     * left to go back to; for example, after one followed link, the first tap returns to the start
     * page and the second dismisses.
     */
    private void goBackOrDismiss(View v) {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            dismiss();
        }
    }


    private void closeDialog(View v) {
        dismiss();
    }


    private void initListener(Context context) {
        findViewById(ResourcesUtils.getViewID(context, "gsdk_top_bar_backIv"))
                .setOnClickListener(view -> goBackOrDismiss(view));
        findViewById(ResourcesUtils.getViewID(context, "gsdk_top_bar_closeIv"))
                .setOnClickListener(view -> closeDialog(view));
    }

    private void initView(Context context) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtils.getLayoutId(context, "gsdk_webview_dialog_layout"));
        // Hidden at first because a fresh WebView has no history to go back to.
        activeViewVisible("gsdk_top_bar_backIv", View.GONE);
        mWebView = findViewById(ResourcesUtils.getViewID(context, "gsdk_webview_view"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    private void initWebViewConfig() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置自适应屏幕，两者合用
        mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // 缩放操作
        mWebView.getSettings().setBuiltInZoomControls(false); //不使用内置的缩放控件
        mWebView.getSettings().setSupportZoom(false); //不支持缩放
        mWebView.setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        mWebView.setVerticalScrollBarEnabled(false); //不显示垂直滚动条

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("加载完成:" + url);
                // The indicator is removed on both finish and error, so the one started in
                // onPageStarted never stays up.
                removeProgressDialog();
                if (null != mWebView && mWebView.canGoBack()) {
                    activeViewVisible("gsdk_top_bar_backIv", View.VISIBLE);
                } else {
                    activeViewVisible("gsdk_top_bar_backIv", View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("开始加载:" + url);
                showProgressDialog(ResourcesUtils.getStringFromResources(mContext, "gsdk_loading_tip"));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtils.e("加载出错:" + errorCode + " ｜ 错误描述：" + description);
                removeProgressDialog();
                if (null != mWebView && mWebView.canGoBack()) {
                    activeViewVisible("gsdk_top_bar_backIv", View.VISIBLE);
                } else {
                    activeViewVisible("gsdk_top_bar_backIv", View.GONE);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("加载URL:" + url);
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void showWebView() {
        // With a null or empty URL, show() displays the blank WebView and loads nothing.
        if ((null != mWebView) && (!TextUtils.isEmpty(url))) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Dismisses explicitly after super, so the hardware back key closes the dialog outright;
        // unlike the top-bar back button, it does not walk WebView history.
        super.onBackPressed();
        dismiss();
    }

    public WebViewDialog setTitle(String title) {
        setText("gsdk_top_bar_titleTv", title);
        return this;
    }

    /**
     * Only stores the URL. The load happens in show(), so a change made while the dialog is
     * showing takes effect only on the next show().
     */
    public WebViewDialog setUrl(String url) {
        this.url = url;
        return this;
    }


    @Override
    public void show() {
        // Every show() loads the stored URL again, including after a dismiss.
        super.show();
        showWebView();
    }

    public static class Builder {

        private WebViewDialog webViewDialog;

        private Builder(Activity activity) {
            webViewDialog = new WebViewDialog(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public WebViewDialog build() {
            return webViewDialog;
        }

        /**
         * Forwards straight to the dialog, so this is the same as calling setTitle on the built
         * instance.
         */
        public Builder setTitle(String text) {
            webViewDialog.setTitle(text);
            return this;
        }

        public Builder setUrl(String url) {
            webViewDialog.setUrl(url);
            return this;
        }

    }


}
