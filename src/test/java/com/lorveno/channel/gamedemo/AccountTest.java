/*
 * Robolectric tests of the demo's account flows. Each test starts the demo through Demo, taps its
 * buttons and checks four things: the result lines in tv_msg, the saved preferences, the float
 * button window and the lines logged under the "GSDK" tag. The result codes seen are 2001 for a
 * login the server refused, 2002 for a cancelled authorization, 3000 for a logout that succeeded
 * and 3001 for one that failed. tearDown logs out and resets the host after every test, so no
 * session carries into the next one.
 */
package com.lorveno.channel.gamedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bun.supplier.DeviceIdSupplier;
import com.lorveno.host.Host;
import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.taptap.sdk.compliance.TapTapComplianceCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Login, logout, compliance and OAID through the demo against the TapTap and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        Demo.end();
    }

    /**
     * Reads a key from the SDK's preference store; after logout the session keys read as "".
     */
    private static String sp(String key) {
        return SPUtils.getInstance(Demo.activity).getString(key);
    }

    @Test
    public void loginSavesTheSessionAndSecondLoginAnswersFromIt() {
        Demo.start();
        String line = Demo.login();
        String openid = sp("gsdk_openid");
        assertTrue(openid.startsWith("gs"));
        assertTrue(line, line.startsWith("UserInfo(openId=" + openid + ","));
        assertFalse(sp("gsdk_token").isEmpty());
        assertTrue(sp("gsdk_home").endsWith("openid=" + openid));
        assertNotNull(Demo.floatButton());
        assertTrue(Host.await(() -> Demo.logged("返回码是：500"), 2000));
        // A second login returns the identical line without asking for authorization again, and
        // the SDK logs its duplicate-request refusal.
        assertEquals(line, Demo.login());
        assertTrue(Demo.logged("账号已登录，请勿重复请求登录！"));
    }

    @Test
    public void serverRefusalShowsTheFailureDialogAndContinueLogsInAgain() throws Exception {
        Demo.start();
        Demo.serverAnswersNext("/v2/user/taptap/login", "{\"status\":403,\"msg\":\"账号已封禁\"}");
        assertEquals("登陆失败2001", Demo.login());
        assertTrue(Host.screen().contains("登录失败（错误码：403）"));
        assertTrue(Demo.press("gsdk_confirm_confirmBtn").startsWith("UserInfo(openId=gs"));
    }

    @Test
    public void logoutEndsTheSessionAndFailsWhenLoggedOut() {
        Demo.start();
        Demo.login();
        assertEquals("注销3000", Demo.press("bt_loginout"));
        assertFalse(GSDK.getInstance().isLogined());
        assertEquals("", sp("gsdk_token"));
        assertNull(Demo.floatButton());
        assertEquals("注销3001", Demo.press("bt_loginout"));
        assertTrue(Demo.logged("账号未登录，暂不能注销账号！"));
    }

    @Test
    public void whileSigningInLoginIsIgnoredLogoutFailsAndCancelEndsIt() {
        Demo.start();
        Host.tap("bt_login");
        assertTrue(Host.await(() -> Host.find("button2") != null, 3000));
        // The first tap is still waiting on the authorization prompt (button2 present), so this
        // second tap is only logged and ignored.
        Host.tap("bt_login");
        Host.pump(200);
        assertTrue(Demo.logged("正在登录中，请勿重复请求登录！"));
        assertEquals("注销3001", Demo.press("bt_loginout"));
        assertTrue(Demo.logged("正在登录中，暂不能注销账号！"));
        // Pressing button2 cancels the authorization with 2002 and closes the prompt; the second
        // round shows a new login can start after a cancel.
        assertEquals("登陆失败2002", Demo.press("button2"));
        assertNull(Host.find("button2"));
        Host.tap("bt_login");
        assertTrue(Host.await(() -> Host.find("button2") != null, 3000));
        assertEquals("登陆失败2002", Demo.press("button2"));
    }

    @Test
    public void verifyAnswerWithoutOpenidSavesTheSessionButGivesNoResult() throws Exception {
        Demo.start();
        // The verify answer carries token, account name, state and home, but no openid.
        Demo.serverAnswersNext("/v2/user/taptap/login",
                "{\"status\":200,\"msg\":\"ok\",\"data\":{\"token\":\"t1\",\"account_name\":\"a1\",\"user_st\":\"0\",\"home\":\"h1\"}}");
        String before = Demo.msg();
        Host.tap("bt_login");
        // await repeats tap until it returns true, that is until button1 exists and has been
        // tapped.
        assertTrue(Host.await(() -> Host.tap("button1"), 3000));
        assertTrue(Host.await(() -> "t1".equals(sp("gsdk_token")) && Demo.floatButton() != null, 3000));
        Host.pump(200);
        assertEquals("h1", sp("gsdk_home"));
        // The session is saved, but the game receives no result line.
        assertEquals(before, Demo.msg());
        // The SDK stays "logging in" until the next start (a new Application clears it); the channel's
        // session is ended as the compliance service ends it, so no account or float button carries over.
        Demo.compliance().onComplianceResult(1000, Collections.emptyMap());
    }

    @Test
    public void complianceCodesEndTheSessionAndTellTheGameExceptOnExited() throws Exception {
        Demo.start();
        Demo.login();
        TapTapComplianceCallback compliance = Demo.compliance();
        compliance.onComplianceResult(500, Collections.emptyMap());
        // Codes 500 and 1200 leave the session open.
        compliance.onComplianceResult(1200, Collections.emptyMap());
        assertTrue(GSDK.getInstance().isLogined());
        for (int code : new int[]{1000, 1001, 1030, 1050}) {
            Demo.login();
            String before = Demo.msg();
            compliance.onComplianceResult(code, Collections.emptyMap());
            Host.pump(100);
            assertFalse(GSDK.getInstance().isLogined());
            assertEquals("", sp("gsdk_token"));
            assertNull(Demo.floatButton());
            // Each code ends the session; 1000 adds no line, while 1001, 1030 and 1050 add
            // "注销3000" to the game's messages.
            assertEquals(code == 1000 ? before : before + "注销3000\n", Demo.msg());
        }
    }

    @Test
    public void oaidComesFromTheDeviceSupplierAfterInit() {
        // Before init the OAID is "".
        assertEquals("", GSDK.getInstance().getOaid(Demo.launch()));
        Demo.init();
        String oaid = new DeviceIdSupplier(Demo.activity.getApplicationContext()).getOAID();
        // The OAID arrives asynchronously after init, so the test polls for up to 3 s until it
        // matches the device supplier's value.
        assertTrue(Host.await(() -> oaid.equals(GSDK.getInstance().getOaid(Demo.activity)), 3000));
    }
}
