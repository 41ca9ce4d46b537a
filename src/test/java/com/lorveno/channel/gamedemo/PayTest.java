package com.lorveno.channel.gamedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorveno.core.pay.view.PayDialog;
import com.lorveno.host.Host;
import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.ui.view.webview.WebJsInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Pay through the demo: order at the server stand-in, the cashier page played through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The refusals in the order pay checks them: not logged in, zero amount, missing CP order id.
     */
    private static final List<String> REFUSALS = List.of("暂不能支付，请先登录！", "支付金额不能为0，请检查！", "支付CP订单号是必须的，请检查！");

    @After
    public void tearDown() {
        Demo.end();
    }

    private static WebView cashier() {
        return (WebView) Host.find("gsdk_pay_select_webView");
    }

    /** Plays the cashier page: it reads the SDK's parameters, reports result and closes. */
    private static String playCashier(int result) {
        assertTrue(Host.await(() -> cashier() != null && shadowOf(cashier()).getLastLoadedUrl() != null, 5000));
        String url = shadowOf(cashier()).getLastLoadedUrl();
        // The URL must carry the product name, amount 1.0 and an order id starting with GS,
        // assigned when the order is placed.
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/cashier?productName=%E6%9C%88%E5%8D%A1&amount=1.0&orderId=GS"));
        WebJsInterface page = (WebJsInterface) shadowOf(cashier()).getJavascriptInterface("android");
        // Asking for the app key makes the SDK evaluate getParams(...) in the page, and that call
        // must include the order id taken from the URL.
        page.callGetAppkey();
        Host.pump(100);
        String js = shadowOf(cashier()).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:getParams(") && js.contains(Uri.parse(url).getQueryParameter("orderId")));
        // After the result is reported, closing the page produces the demo's line: 0 gives 支付失败
        // and 200 gives 支付成功.
        page.payResult(result);
        return Demo.result(page::callExitWeb);
    }

    @Test
    public void payOrdersAtTheServerAndReportsWhatTheCashierPageSaid() {
        Demo.start();
        Demo.login();
        // An amount of "." is refused with a toast and no cashier opens; an empty field goes
        // ahead, and the URL check in playCashier shows amount 1.0.
        Host.type("et_paymoney", ".");
        Host.tap("bt_pay");
        Host.pump(200);
        assertNull(cashier());
        assertEquals("金额无效：.", ShadowToast.getTextOfLatestToast());
        Host.type("et_paymoney", "");
        Host.tap("bt_pay");
        assertEquals("支付失败", playCashier(0));
        Host.tap("bt_pay");
        assertEquals("支付成功", playCashier(200));
        Host.pump(100);
        assertNull(cashier());
    }

    @Test
    public void aFailedPageResourceOrATelLinkWithNoDialerLeavesTheCashierOpen() {
        Demo.start();
        Demo.login();
        Host.tap("bt_pay");
        assertTrue(Host.await(() -> cashier() != null && shadowOf(cashier()).getLastLoadedUrl() != null, 5000));
        WebView page = cashier();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // With checkActivities on, startActivity throws when no activity handles the intent, so
        // the tel: link finds no dialer; the client still reports the URL as handled.
        shadowOf(Demo.activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:10086"));
        shadowOf(Demo.activity.getApplication()).checkActivities(false);
        // A failed sub-resource (not the main frame) must not close the cashier.
        client.onReceivedError(page, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse("http://127.0.0.1:18765/favicon.ico");
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        }, null);
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Host.pump(100);
        assertNotNull(cashier());
        // Neither event closed the dialog, so the test closes it itself.
        PayDialog.getInstance().dismiss();
    }

    private static List<String> refusals(double price, String orderId) {
        PayParams params = new PayParams();
        params.setPrice(price);
        params.setOrderId(orderId);
        // The log is cleared first, so only lines from this one pay call are counted.
        ShadowLog.clear();
        GSDK.getInstance().pay(Demo.activity, params);
        Host.pump(200);
        assertNull(cashier());
        // Only lines that are one of the three refusals are returned, in the order they were
        // logged.
        return ShadowLog.getLogsForTag("GSDK").stream().map(l -> l.msg).filter(REFUSALS::contains).collect(Collectors.toList());
    }

    @Test
    public void payIsRefusedSilentlyInTheOrderOfTheChecks() {
        Demo.start();
        // Even with zero price and no order id, only the login refusal appears, so the login check
        // runs first and stops the others.
        assertEquals(List.of(REFUSALS.get(0)), refusals(0, ""));
        String shown = Demo.msg() + Demo.login() + "\n";
        assertEquals(List.of(REFUSALS.get(1)), refusals(0, ""));
        // Once the price is non-zero, the missing order id is the refusal.
        assertEquals(List.of(REFUSALS.get(2)), refusals(1, ""));
        // The refusals add nothing to the game's messages: the text is exactly what it was after
        // login.
        assertEquals(shown, Demo.msg());
    }

    @Test
    public void orderStatus203And204BroadcastTheServerMessageOthersCloseTheCashier() throws Exception {
        Demo.start();
        Demo.login();
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(Demo.activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("msg"));
            }
        }, new IntentFilter("pay_get_order_intent_filter_refresh_ui"));
        // For 204 and 203 the SDK broadcasts order_heart_msg locally, and the cashier exists but
        // never loads a URL.
        for (int status : new int[]{204, 203}) {
            Demo.serverAnswersNext("/v2/trade/order", "{\"status\":" + status
                    + ",\"msg\":\"受限\",\"data\":{\"order_heart\":true,\"order_heart_msg\":\"提示" + status + "\"}}");
            Host.tap("bt_pay");
            assertTrue(Host.await(() -> heard.contains("提示" + status), 3000));
            assertNull(shadowOf(cashier()).getLastLoadedUrl());
            PayDialog.getInstance().dismiss();
        }
        Demo.serverAnswersNext("/v2/trade/order", "{\"status\":500,\"msg\":\"服务繁忙\"}");
        String shown = Demo.msg();
        Host.tap("bt_pay");
        // Status 500 is only logged with its code and message; the cashier closes and the game
        // gets no result line.
        assertTrue(Host.await(() -> Demo.logged("code：500 msg：服务繁忙"), 3000));
        Host.pump(100);
        assertNull(cashier());
        assertEquals(shown, Demo.msg());
    }
}
