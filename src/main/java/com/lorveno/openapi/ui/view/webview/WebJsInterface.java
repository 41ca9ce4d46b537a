/*
 * Bridges a page's JavaScript to native code: each @JavascriptInterface method turns a page call
 * into a Message whose what is a MESSAGE_TYPE value and sends it to the Handler given at
 * construction. String and int arguments travel in the message's Bundle under fixed keys. The
 * handler's thread does the real work, so the Handler must be non-null and its dispatch must agree
 * with the enum values here.
 */
package com.lorveno.openapi.ui.view.webview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class WebJsInterface {

    private Handler handler;

    private Activity activity;

    /**
     * Message codes shared with the handler; the handler sees the numbers, not the constant order,
     * so changing or reusing a value breaks its dispatch.
     */
    public enum MESSAGE_TYPE {
        USEREXIT(0),
        EXITWEB(1),
        GETAPPKEY(2),
        BINDPHONE(3),
        REALNAME(4),
        WEIXINLOGIN(5),
        SHOWTOAST(6),
        PAYRESULT(7),
        DO_BIND_PHONE(8),
        DO_REAL_NAME(9),
        LOGIN(10),
        CLOSE_PRIVACY(11),
        PAY(12),
        GETTOKEN(13),
        GETPARAMS(14),
        GETURL(15),
        CONFIRM(16),
        CANCEL(17),
        OPENNOTICE(18),
        OPENURL(19),
        OPENTAPTAP(20),
        ;

        int value;

        MESSAGE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Handler-only form; the activity field stays null.
     */
    public WebJsInterface(Handler handler) {
        this.handler = handler;
        this.activity = null;
    }

    public WebJsInterface(Activity activity,Handler handler) {
        this.handler = handler;
        this.activity = activity;
    }

    // region AndroidJavascript
    /**
     * 用户退出
     */
    @JavascriptInterface
    public void callExitAccount() {
        // Bridge methods run on a WebView background thread, not the UI thread, so they only post
        // a message and let the handler's thread act on it.
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.USEREXIT.getValue();
        this.handler.sendMessage(msg);
    }

    /**
     * The page calls these methods by their Java names, so renaming one breaks every page script
     * that uses it.
     */
    @JavascriptInterface
    public void callExitWeb() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.EXITWEB.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callGetAppkey() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.GETAPPKEY.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callBindPhone() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.BINDPHONE.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callDoReal() {
        // Sends REALNAME, while doRealName below sends the separate DO_REAL_NAME code.
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.REALNAME.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callWeixinLogin() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.WEIXINLOGIN.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void showToast(String tip) {
        // The text goes under key "tip"; a null argument from the page is stored as null, so the
        // handler must cope with a missing tip.
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.SHOWTOAST.getValue();
        Bundle bundle = new Bundle();
        bundle.putString("tip",tip);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void payResult(int resultCode) {
        // The page's result code goes under key "code" as an int.
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.PAYRESULT.getValue();
        Bundle bundle = new Bundle();
        bundle.putInt("code",resultCode);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void doBindPhone() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.DO_BIND_PHONE.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void doRealName() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.DO_REAL_NAME.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void doLogin() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.LOGIN.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void closePrivacy() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.CLOSE_PRIVACY.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void doPay(String payMsg) {
        // The payment message is passed on unparsed under key "payMsg"; any parsing is left to the
        // handler.
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.PAY.getValue();
        Bundle bundle = new Bundle();
        bundle.putString("payMsg",payMsg);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callGetToken() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.GETTOKEN.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void getParams() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.GETPARAMS.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void getUrl(String URL) {
        // Stored under key "url", the same key callOpenUrl uses; only the what code tells the two
        // apart.
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.GETURL.getValue();
        Bundle bundle = new Bundle();
        bundle.putString("url",URL);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void onConfirm() {
        // CONFIRM and CANCEL carry no data, so the handler has only the code to know which choice
        // the page made.
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.CONFIRM.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void onCancel() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.CANCEL.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callOpenNotice() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.OPENNOTICE.getValue();
        this.handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callOpenUrl(String url) {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.OPENURL.getValue();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
    }

    /**
     * Adding a bridge method means adding an enum constant with an unused value and a matching
     * case in the handler.
     */
    @JavascriptInterface
    public void callOpenTapTapForum() {
        Message msg = this.handler.obtainMessage();
        msg.what = MESSAGE_TYPE.OPENTAPTAP.getValue();
        this.handler.sendMessage(msg);
    }

    // endregion
}
