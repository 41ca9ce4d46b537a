/*
 * Callbacks through which MyWebViewClient reports page start, finish and load errors.
 */
package com.lorveno.openapi.ui.view.webview;

public interface H5IPageLoader {

  void onReceivedError();

  void onPageFinished(String url);

  void onPageStarted();

  void onProgressChanged( int newProgress);
}
