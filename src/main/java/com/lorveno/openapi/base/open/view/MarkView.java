/*
 * Shows a page in a rounded-corner WebView inside the SDK layout "gsdk_mark_view", built with the
 * nested Builder and displayed by showView. showView looks up the WebView and close button,
 * attaches the caller's listener, configures the WebView and loads the URL, in that order, since
 * later steps use fields set earlier. Page JavaScript calls a WebJsInterface registered as
 * "android", which posts to a main-thread handler. A confirm message calls SdkProxy.onMark with
 * the activity, and a cancel message closes the view. Links load inside the WebView, and the back
 * button follows its history.
 */
package com.lorveno.openapi.base.open.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.ui.view.webview.WebJsInterface;
import com.lorveno.openapi.union.SdkProxy;

public class MarkView extends SDKBaseView {
    /**
     * Set only via Builder.setCloseBtnClickListener; if it is left null, the close button does
     * nothing when tapped. This view has no must-display flag, so btnEvent never hides the button.
     */
    View.OnClickListener closeBtnClickListener;

    private WebView mWebView;

    private String url;

    private ImageButton top_bar_closeIv;

    Activity activity;
    /**
     * Runs on the main looper, so both onMark and close() run on the UI thread. Confirm leaves the
     * view open, cancel closes it, and any other message type is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WebJsInterface.MESSAGE_TYPE.CONFIRM.getValue()) {
                // 确认时调用
                SdkProxy.getInstance().onMark(activity);
                LogUtils.d("调用了确认");
            } else if(msg.what == WebJsInterface.MESSAGE_TYPE.CANCEL.getValue()) {
                close();
                LogUtils.d("调用了取消");
            }
        }
    };

    public MarkView(Activity context) {
        super(context, "gsdk_mark_view", "gsdk_tanchu_centre");
        activity = context;
    }

    private void btnEvent() {
        top_bar_closeIv.setOnClickListener(closeBtnClickListener);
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

        //启用JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);

        //启用DOM存储(localStorage)
        mWebView.getSettings().setDomStorageEnabled(true);

        //启用数据库存储
        mWebView.getSettings().setDatabaseEnabled(true);

        //设置支持 window.open() 方法使用
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.addJavascriptInterface(new WebJsInterface(activity, handler), "android");
        mWebView.setWebChromeClient(new WebChromeClient());

        // Clipping to the outline is what makes the rounded rectangle below actually trim the
        // WebView content, rather than only shaping its shadow.
        mWebView.setClipToOutline(true);

        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The 20-pixel radius is applied to the current size each time: a 600x400 WebView
                // gets the rect (0,0,600,400) with 20px corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
            }
        };
        mWebView.setOutlineProvider(viewOutlineProvider);

        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * 页面加载完成时
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("加载完成:" + url);
                // The back button is shown only when the WebView has history to go back to.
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

            // Every navigation stays in this WebView and true is returned, which builds the
            // history the back button checks.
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
        // With a null or empty URL the WebView stays blank.
        if (!(mWebView == null || TextUtils.isEmpty(url))) {
            mWebView.loadUrl(url);
        }
    }

    public void closeView() {
        // 开始关闭
        close();
    }

    public MarkView setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * btnGet must come before btnEvent and initWebViewConfig, which dereference the fields it
     * fills. Set the URL and listener before calling this.
     */
    public void showView() {
        show();
        btnGet();
        btnEvent();
        initWebViewConfig();
        showWebView();
    }

    /**
     * One MarkView is made in create, and build returns that same instance on each call.
     */
    public static class Builder {
        private MarkView markView;

        private Builder(Activity activity) {
            markView = new MarkView(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public MarkView build() {
            return markView;
        }

        public Builder setCloseBtnClickListener(View.OnClickListener listener) {
            if (markView != null) {
                markView.closeBtnClickListener = listener;
            }
            return this;
        }

        public Builder setUrl(String url) {
            markView.setUrl(url);
            return this;
        }
    }
}
