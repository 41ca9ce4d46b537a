/*
 * Shows an announcement page in a WebView inside the SDK layout "gsdk_ann_view". The view is set
 * up through the nested Builder and displayed with showView. showView looks up the WebView and
 * close button, wires the button, configures the WebView and then loads the stored URL, in that
 * order, because each step uses fields the one before it set. Page JavaScript reaches a
 * main-thread handler through a WebJsInterface registered as "android", and an open-URL message is
 * passed to an external browser only for http or https links. Navigation inside the page stays in
 * the WebView, and the back button's visibility follows the WebView history after each load or
 * error.
 */
package com.lorveno.openapi.base.open.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.ui.view.webview.WebJsInterface;
import com.lorveno.openapi.union.SdkProxy;

import org.json.JSONObject;

public class AnnView extends SDKBaseView {
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread from whatever thread the
     * JavaScript bridge posts. Messages of any type other than open-URL are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WebJsInterface.MESSAGE_TYPE.OPENURL.getValue()) {
                Log.d("GSDK", msg.getData().getString("url"));
                String urlContent = msg.getData().getString("url");
                try {
                    // 将Json串转换成json对象
                    JSONObject json = new JSONObject(urlContent);
                    String url = json.getString("url");
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        LogUtils.e("不支持的链接:" + url);
                        return;
                    }
                    // 通过浏览器打开链接
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    SdkProxy.getInstance().getContext().startActivity(intent);
                } catch (Exception e) {
                    // Malformed JSON, a missing "url" key or a failed startActivity all land here;
                    // the error is printed and the message is dropped.
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * When true the close button is hidden, so the view can only be dismissed by code calling
     * closeView.
     */
    private boolean isMustDisplay;

    private WebView mWebView;

    private String url;

    private ImageButton top_bar_closeIv;

    View.OnClickListener closeBtnClickListener;
    Activity activity;

    public AnnView(Activity context) {
        super(context, "gsdk_ann_view");
        activity = context;
    }

    /**
     * 关闭按钮事件
     */
    private void btnEvent() {
        top_bar_closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeView();
            }
        });
        // The click listener is still attached; hiding the button is what stops the user from
        // closing the view.
        if (isMustDisplay) {
            top_bar_closeIv.setVisibility(View.GONE);
        }
    }

    /**
     * 获取Btn
     */
    private void btnGet() {
        mWebView = getWebView("webview_view");
        top_bar_closeIv = getImageButton("top_bar_closeIv");
    }

    /**
     * 初始化WebView
     */
    private void initWebViewConfig() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setBuiltInZoomControls(false); //不使用内置缩放控件
        mWebView.getSettings().setSupportZoom(false);      //不支持缩放
        mWebView.setHorizontalScrollBarEnabled(false);       //水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false);         //垂直不显示滚动条
        // The handler is passed in so that calls from page JavaScript arrive as messages on the
        // main thread.
        mWebView.addJavascriptInterface(new WebJsInterface(activity, handler), "android");
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * 页面加载完成时
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("加载完成:" + url);
                // The back button is shown only when the WebView has history to return to; after
                // the first page loads canGoBack is false, so it stays hidden.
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

            // Every navigation is loaded in this same WebView and true is returned, so links never
            // hand off to another app, and each one adds history that enables the back button.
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
        // With a null or empty URL nothing is loaded and the WebView stays blank.
        if (!(mWebView == null || TextUtils.isEmpty(url))) {
            mWebView.loadUrl(url);
        }
    }

    public void closeView() {
        // 开始关闭
        close();
    }

    public AnnView setMustDisplay(boolean mustDisplay) {
        isMustDisplay = mustDisplay;
        return this;
    }

    public AnnView setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Order matters: btnEvent and initWebViewConfig dereference the close button and WebView that
     * btnGet looks up, and showWebView needs the configured WebView. The URL and display flag must
     * be set before this call.
     */
    public void showView() {
        show();
        btnGet();
        btnEvent();
        initWebViewConfig();

        showWebView();
    }

    /**
     * Holds one AnnView created in create; build returns that same instance every time, so setters
     * called after build still change it.
     */
    public static class Builder {
        private AnnView annView;

        private Builder(Activity activity) {
            annView = new AnnView(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public AnnView build() {
            return annView;
        }

        public Builder setIsMustDisplay(boolean mustDisplay) {
            annView.setMustDisplay(mustDisplay);
            return this;
        }

        public Builder setUrl(String url) {
            annView.setUrl(url);
            return this;
        }
    }
}
