/*
 * Shows a WebView pay page for one order and turns the page's messages into pay listener
 * callbacks. Callers get the shared instance from getInstance, then set the order with
 * payOrderData and the listener with setPayListener. initViewById sets up the WebView and asks
 * PayPresenter for an order, and onGetOrderSuccess loads the returned pay URL. The page talks back
 * through the WebJsInterface bridge, which hands messages to the main-thread handler: one asks for
 * app and account parameters, one records a result code, and one closes the page and reports
 * success or failure. dismiss clears the shared instance, so the next getInstance builds a dialog
 * with fresh state.
 */
package com.lorveno.core.pay.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorveno.channel.library.helper.PlatformPayHelper;
import com.lorveno.core.pay.contract.PayContract;
import com.lorveno.core.pay.dao.GetOrderRep;
import com.lorveno.core.pay.presenter.PayPresenter;
import com.lorveno.openapi.base.open.constants.GSDKCode;
import com.lorveno.openapi.base.open.helper.SDKConfigHelper;
import com.lorveno.openapi.base.open.listener.PayListener;
import com.lorveno.openapi.base.open.model.PayInfo;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.lorveno.openapi.base.open.view.dialog.BaseDialog;
import com.lorveno.openapi.ui.view.webview.H5IPageLoader;
import com.lorveno.openapi.ui.view.webview.MyWebChromeClient;
import com.lorveno.openapi.ui.view.webview.MyWebViewClient;
import com.lorveno.openapi.ui.view.webview.WebJsInterface;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import kotlinx.serialization.json.JsonElement;

import org.json.JSONObject;

public class PayDialog extends BaseDialog<PayPresenter> implements PayContract.View {
    /**
     * Set by the page loader when a load fails and cleared when a new page starts; onPageFinished
     * reads it to decide whether to close the dialog.
     */
    private boolean isError = false;
    /**
     * Shared instance, volatile so that the double-checked creation in getInstance hands other
     * threads a fully built dialog. It is reset to null in dismiss.
     */
    private static volatile PayDialog mInstance;
    private PayParams mOrderData;
    /**
     * Object handed to the listener: set through setPayInfo, or created empty in the handler's
     * exit branch.
     */
    private PayInfo mPayInfo;
    private PayListener mPayListener;
    WebView webview;
    /**
     * Order id from the order response, sent both in the pay URL and in the parameters given to
     * the page.
     */
    private String orderId;
    /**
     * Last result code sent by the page. It starts at 500, so closing the page before any result
     * arrives reports failure; only 200 counts as success.
     */
    private int paycode = 500;

    public PayDialog(Context context) {
        super(context);
    }

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 单例模式获取PayDialog对象
     *
     * @return 返回PayDialog
     */
    public static PayDialog getInstance() {
        // Checks once without the lock and again inside it, so only one dialog is built even when
        // two threads race. The dialog is built on the activity returned by getContextActivity.
        if (mInstance == null) {
            synchronized (PayDialog.class) {
                if (mInstance == null) {
                    mInstance = new PayDialog(getContextActivity());
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置支付订单信息
     *
     * @param order 订单
     * @return PayDialog
     */
    public PayDialog payOrderData(PayParams order) {
        // initViewById passes this order to the presenter and the handler reads its price and
        // name, so it must be set before the view is initialized.
        mOrderData = order;
        return this;
    }

    public PayDialog setPayListener(PayListener listener) {
        mPayListener = listener;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViewById() {
        webview = (WebView) bindingView("gsdk_pay_select_webView");
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        //设置缩放
        webview.getSettings().setSupportZoom(true);
        //设置可以被显示的屏幕控制
        webview.getSettings().setBuiltInZoomControls(true);
        //设置默认为更大的窗口
        webview.getSettings().setUseWideViewPort(true);
        // 允许访问文件
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // JavaScript must be on for the page to call the "android" bridge object and for getParams
        // to run later.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //Android 与 js交互
        webview.addJavascriptInterface(new WebJsInterface(getContextActivity(), hander), "android");
        SPUtils.getInstance(getContextActivity()).getString("gsdk_token");
        SPUtils.getInstance(getContextActivity()).getString("gsdk_account");
        SPUtils.getInstance(getContextActivity()).getInt("gsdk_account_st", Integer.MIN_VALUE);
        webview.setWebChromeClient(new MyWebChromeClient());

        MyWebViewClient client = new MyWebViewClient();
        client.setActivity(getContextActivity());
        client.setPageLoader(new H5IPageLoader() {
            @Override
            public void onPageStarted() {
                // Each new load clears the error flag, so only an error in the current page closes
                // the dialog.
                isError = false;
                showLoading();
            }

            @Override
            public void onPageFinished(String url) {
                hideLoading();
                // A failed load closes the dialog without calling the pay listener.
                if (isError) {
                    dismiss();
                }
            }

            @Override
            public void onReceivedError() {
                isError = true;
            }

            @Override
            public void onProgressChanged(int progress) {

            }
        });
        // The order request is sent only after both clients are in place; onGetOrderSuccess, the
        // PayContract.View callback, is where the pay page gets loaded.
        webview.setWebViewClient(client);

        //网络请求
        mPresenter.getOrder(getContextActivity(), mOrderData);

    }

    /**
     * Bound to the main looper, so the WebView calls below run on the UI thread whatever thread
     * the bridge posts from. Message kinds are told apart by WebJsInterface.MESSAGE_TYPE values.
     */
    private Handler hander = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            //自定义退出
            if (msg.what == WebJsInterface.MESSAGE_TYPE.EXITWEB.getValue()) {


                LogUtils.d("msg.what===" + msg.what);
                LogUtils.d("paycode===" + paycode);

                // An empty PayInfo is used when setPayInfo was never called, so the listener gets
                // a non-null object.
                if (mPayInfo == null) {
                    mPayInfo = new PayInfo();
                }
                if (mPayListener != null) {
                    // With code 200 the payment is first reported to TapTap compliance and then
                    // success is sent. Any other code, including the initial 500, gives
                    // CODE_OF_PAY_FAILURE. Without a listener the result is dropped, but the
                    // dialog still closes.
                    if (paycode == 200) {
                        submitPay();
                        mPayListener.onPaySuccess(mPayInfo);
                    } else {
                        mPayListener.onPayFailure(mPayInfo, GSDKCode.CODE_OF_PAY_FAILURE, "支付失败");


                    }
                }

                dismiss();
            } else if (msg.what == WebJsInterface.MESSAGE_TYPE.GETAPPKEY.getValue()) {

                // Builds the parameters the page asks for: app id and key from SDK config, plus
                // the token, account name and status stored in SPUtils. APIPlugin's compliance
                // callback blanks those stored values on sign-out. A missing status reads as
                // Integer.MIN_VALUE, and mOrderData must be set for this branch.
                String appid = SDKConfigHelper.getInstance().getSDKConfigValue("app_id");
                String appkey = SDKConfigHelper.getInstance().getSDKConfigValue("app_key");
                LogUtils.d("价格为：" + mOrderData.getPrice());
                String token = SPUtils.getInstance(getContextActivity()).getString("gsdk_token");
                String accountName = SPUtils.getInstance(getContextActivity()).getString("gsdk_account");
                int status = SPUtils.getInstance(getContextActivity()).getInt("gsdk_account_st", Integer.MIN_VALUE);


                JSONObject object = new JSONObject();
                // A JSONException stops filling at the failing key; the object built up to that
                // point is still sent.
                try {
                    object.put("appid", appid);
                    object.put("appkey", appkey);
                    object.put("chanleId", "");
                    object.put("ato", token);
                    object.put("accountName", accountName);
                    object.put("accountSt", status);
                    object.put("productName", mOrderData.getProductName());
                    object.put("amount", mOrderData.getPrice());
                    object.put("orderId", orderId);


                } catch (Exception err) {
                    err.printStackTrace();
                }

                // 以转义后的 JS 字符串字面量传参，避免参数内容破坏脚本
                String jstrUyun = "javascript:getParams(" + JSONObject.quote(object.toString()) + ")";
                // evaluateJavascript 自 API 19 起可用
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // Older WebViews run the javascript: URL through loadUrl.
                    webview.loadUrl(jstrUyun);
                } else {
                    // The script's return value is ignored.
                    webview.evaluateJavascript(jstrUyun, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            }
            // A result only updates paycode; nothing is reported until the page sends the exit
            // message.
            if (msg.what == WebJsInterface.MESSAGE_TYPE.PAYRESULT.getValue()) {
                paycode = msg.getData().getInt("code");
                LogUtils.d("支付返回，paycode===" + paycode);

            }
        }
    };

    @Override
    protected void initListener() {


    }

    @Override
    protected void initViewLayout() {
        // The layout is looked up by resource name, and the base dialog's title bar is hidden.
        setContentView(ResourcesUtils.getLayoutId(getBaseContext(), "gsdk_pay_select_dialog"));
        showTitleBar(false);
    }

    /**
     * 适配屏幕，需要重写此方法
     */
    @Override
    protected void adapterViewToScreen(Activity activity) {
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PayPresenter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Regaining window focus also hides the loading indicator.
            hideLoading();
        }
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {


        }

        @Override
        public void onActivityResumed(Activity activity) {


        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 返回按钮点击，需要重写此方法
     */
    @Override
    public void onBackPressedClick() {

    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing mInstance makes the next getInstance build a new dialog, which also starts
        // paycode, orderId and isError afresh.
        hideLoading();

        mInstance = null;
    }


    @Override
    public void onGetOrderSuccess(GetOrderRep rep) {
        // Keeps the order id for the later parameter message. Only the product name is
        // URL-encoded, so Gold Pack is sent as Gold%20Pack, while amount, order id and token are
        // appended as they are.
        String productName = mOrderData.getProductName();
        String token = SPUtils.getInstance(getContextActivity()).getString("gsdk_token");
        orderId = rep.getOrderid();
        webview.loadUrl(rep.getPayUrl() + "?productName=" + Uri.encode(productName) + "&amount=" + mOrderData.getPrice() + "&orderId=" + orderId + "&ato=" + token);
    }

    /**
     * Cancel and failure leave the dialog open with no page loaded and call no listener.
     */
    @Override
    public void onGetOrderCancel() {

    }

    @Override
    public void onGetorderFailure(int code, String message) {

    }

    private void submitPay() {
        // Reports the order price, passed through convertPrice with factor 100, to TapTap
        // compliance. All three callbacks are empty, so the outcome does not change the success
        // report that follows.
        TapTapCompliance.submitPayment(PlatformPayHelper.convertPrice(mOrderData.getPrice(), 100), new TapTapCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement result) {

            }

            @Override
            public void onFail(TapTapException exception) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void setPayInfo(PayInfo info) {
        // Lets the caller supply the object the listener will receive; it must be set before the
        // exit message arrives to take effect.
        mPayInfo = info;
    }
}
