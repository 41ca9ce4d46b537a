/*
 * Web client that forwards page start, finish and error events to an H5IPageLoader and refuses
 * pages with certificate errors. It also intercepts payment, dial and chat links and opens them
 * outside the WebView. setActivity and setPageLoader must both be called before the WebView starts
 * loading, because the callbacks use those fields without null checks.
 */
package com.lorveno.openapi.ui.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.ClipUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.utils.ToastUtils;

public class MyWebViewClient extends WebViewClient {


  private H5IPageLoader pageLoader;

  private Activity activity;

  @Override
  public void onPageFinished( WebView view,  String url) {
    pageLoader.onPageFinished(url);
  }

  @Override
  public void onPageStarted( WebView view,  String url,  Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    pageLoader.onPageStarted();
  }

  @Override
  public void onReceivedError(
       WebView view,
      int errorCode,
       String description,
       String failingUrl) {

    super.onReceivedError(view, errorCode, description, failingUrl);
    // 在Android6.0以上的不执行这个方法
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
      return;
    }
    pageLoader.onReceivedError();
  }

  @Override
  public void onReceivedError(
       WebView view,
      WebResourceRequest request,
      WebResourceError error) {

    super.onReceivedError(view, request, error);
    // This overload also fires for failed subresources; only a failed page is an error for the
    // loader.
    if (request.isForMainFrame()) {
      pageLoader.onReceivedError();
    }
  }

  @Override
  public void onReceivedSslError(
       WebView view, SslErrorHandler handler, SslError error) {
    handler.cancel(); // 证书无效时拒绝加载
  }

  @Override
  public boolean shouldOverrideUrlLoading(  WebView view,  String url) {
    LogUtils.d("shouldOverrideUrlLoading url: " + url);
    // Returning true for these schemes keeps the WebView from loading them. If no app handles the
    // link, startActivity throws and the user sees a short toast instead.
    if (url.startsWith("alipays://") || url.startsWith("weixin://")) {
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
      } catch (Exception e) {
        ToastUtils.showShortToast(
            activity,
            ResourcesUtils.getStringFromResources(
                activity, "gsdk_open_weioralipays_error"));
      }
      return true;
    } else if (url.startsWith("tel:")) {
      // Takes everything after the last colon, so "tel:123" gives "123"; ACTION_DIAL only opens
      // the dialer with the number filled in, without placing a call.
      String phone = url.substring(url.lastIndexOf(":") + 1);
      Intent dialIntent = new Intent(Intent.ACTION_DIAL);
      dialIntent.setData(Uri.parse("tel:" + phone));
      try {
        activity.startActivity(dialIntent);
      } catch (ActivityNotFoundException e) {
        LogUtils.e("no dialer for " + url);
      }
      return true;
    } else if (url.startsWith("qq:")) {
      String qq = url.substring(url.lastIndexOf(":") + 1);
      // If the checked package is absent, the number is copied to the clipboard with a notice
      // instead of opening a chat.
      if (AppUtils.checkApkExist(activity, "com.tencent.mobileqq")) {
        activity.startActivity(
            new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
      } else {
        ClipUtils.copyText(activity, qq, "QQ号已复制到剪切板");
      }
      return true;
    }
    return super.shouldOverrideUrlLoading(view, url);
  }

  public void setActivity( Activity activity) {
    this.activity = activity;
  }

  public void setPageLoader( H5IPageLoader pageLoader) {
    this.pageLoader = pageLoader;
  }
}
