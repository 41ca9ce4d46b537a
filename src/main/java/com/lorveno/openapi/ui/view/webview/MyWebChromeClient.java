/*
 * Chrome client that sends page JavaScript console output to the Android log and otherwise keeps
 * default WebView behavior.
 */
package com.lorveno.openapi.ui.view.webview;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {

  @Override
  public boolean onConsoleMessage( ConsoleMessage consoleMessage) {
    Log.d(
        "test",
        consoleMessage.message()
            + " -- From line "
            + consoleMessage.lineNumber()
            + " of "
            + consoleMessage.sourceId());
    // Returning true marks the console message as handled by this client.
    return true;
  }

  @Override
  public boolean onJsAlert( WebView view,  String url,  String message,  JsResult result) {
    return super.onJsAlert(view, url, message, result);
  }

  @Override
  public void onProgressChanged( WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
  }
}
