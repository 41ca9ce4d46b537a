package com.lorveno.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorveno.channel.gamedemo.MainActivity;
import com.lorveno.channel.gamedemo.R;
import com.lorveno.host.Host;
import com.lorveno.openapi.base.open.helper.UserHelper;
import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.base.open.model.GameInfo;
import com.lorveno.openapi.base.open.utils.SPUtils;
import com.lorveno.openapi.ui.activity.AppCrashActivity;
import com.lorveno.openapi.ui.activity.GSDKSplashPortraitActivity;
import com.lorveno.openapi.ui.view.webview.WebJsInterface;
import com.lorveno.openapi.union.SdkProxy;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The SDK's own jobs, each from its start in the demo game to its result, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GsdkJobsTest {

    private GameResults results;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Up before each test's application starts, so the start's reports arrive.
        Host.server();
    }

    @After
    public void tearDown() {
        // Host keeps its activity list in static fields, so without this one test's activities
        // would still be found by the next.
        Host.reset();
    }

    /** The demo start through the pre-game page and the agreement to "初始化成功"; later results are also recorded in `results`. */
    private MainActivity start() {
        MainActivity demo = Host.launch(MainActivity.class, null);
        TextView msg = demo.findViewById(R.id.tv_msg);
        assertTrue(Host.passInitScreens(() -> msg.getText().toString().contains("初始化成功")));
        // Wraps whatever callback GSDK holds after init, so the demo keeps receiving results while
        // their codes are recorded; the init result itself came earlier and is not in codes.
        results = new GameResults(GSDK.getInstance().getGlobalCallback());
        SdkProxy.getInstance().setGlobalCallback(results);
        return demo;
    }

    /** This install's reports of one event. */
    private List<Map<String, String>> reports(String ename) {
        String uuid = GSDK.getInstance().getUUID(app);
        return Host.events().stream().filter(e -> ename.equals(e.get("ename")) && uuid.equals(e.get("uuid")))
                .collect(Collectors.toList());
    }

    private static WebView webView() {
        // Host.find skips hidden views, so null means no page is shown.
        return (WebView) Host.find("webview_view");
    }

    @Test
    public void appStartShowsTheSplashes() {
        List<String> splash = new ArrayList<>();
        GSDK.getInstance().onAppSplashListener(new AppSplashListener() {
            @Override
            public void onSplashStart() {
                splash.add("start");
            }

            @Override
            public void onSplashEnd() {
                splash.add("end");
            }
        });
        Host.launch(MainActivity.class, null);
        // The SDK starts its splash activity by itself; Host.await launches it from the started
        // intent.
        assertTrue(Host.await(() -> Host.top() instanceof GSDKSplashPortraitActivity, 5000));
        assertEquals(View.VISIBLE, Host.top().findViewById(R.id.gsdk_app_splash_healthyTipsTv).getVisibility());
        ImageView age = Host.top().findViewById(R.id.gsdk_app_splash_ageTipsIv);
        // Checks the age icon by the resource it was created from, the age-12 tips drawable.
        assertEquals(R.drawable.gsdk_icon_age_12_tips, shadowOf(age.getDrawable()).getCreatedFromResId());
        assertTrue(Host.await(() -> splash.size() == 2, 8000));
        assertEquals(List.of("start", "end"), splash);
    }

    @Test
    public void initSucceedsIsReportedAndTheQueriesAnswer() {
        MainActivity demo = start();
        assertTrue(GSDK.getInstance().isSDKInited());
        // reports() picks them by GSDK.getUUID
        assertTrue(Host.await(() -> reports("sdkinit").size() == 1, 5000));
        assertEquals("20", GSDK.getInstance().getChannel(demo));
        // The demo's buttons and the amount field must be on screen once init has passed.
        for (String id : new String[]{"bt_login", "bt_loginout", "bt_showFloat", "bt_hideFloat", "bt_pay", "bt_createRole",
                "bt_doEvent", "bt_exit", "bt_roleLevelUp", "bt_roleLogin", "et_paymoney"}) {
            assertNotNull(id, Host.find(id));
        }
    }

    @Test
    public void backPressAsksBeforeExitingAndExitAnswers6001() {
        MainActivity demo = start();
        GSDK.getInstance().exit(demo);
        // A direct exit call answers 6001 to the game.
        assertTrue(Host.await(() -> results.codes.contains(6001), 5000));
        // Back press shows a confirm dialog; its confirm button only closes the dialog, as the
        // next checks show.
        demo.onBackPressed();
        assertTrue(Host.await(() -> Host.tap("gsdk_confirm_confirmBtn"), 5000));
        Host.pump(100);
        assertNull(Host.find("gsdk_confirm_cancelBtn"));
        assertFalse(demo.isFinishing());
        demo.onBackPressed();
        // The cancel button is the one that ends the game: the activity finishes and the process
        // is marked killed.
        assertTrue(Host.await(() -> Host.tap("gsdk_confirm_cancelBtn"), 5000));
        assertTrue(demo.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void roleReportsReachTheServerAndLevelUpOpensTheReviewPopup() {
        MainActivity demo = start();
        Host.tap("bt_login");
        // the TapTap stand-in asks to grant the sign-in (button1: 授权) unless an account is held
        assertTrue(Host.await(() -> {
            // tap returns false while no dialog is up, so the loop simply keeps trying until code
            // 2000 arrives.
            Host.tap("button1");
            return results.codes.contains(2000);
        }, 10000));
        // Saved before the role reports, so a later check can see the token being replaced.
        String loginToken = SPUtils.getInstance(demo).getString("gsdk_token");
        String openid = UserHelper.getInstance().getCurrentUserInfo().getOpenId();
        Host.tap("bt_createRole");
        GameInfo role = new GameInfo();
        // The role id is the signed-in openid, which the reports must carry as role_id.
        role.setRoleId(openid);
        role.setRoleName("test001");
        role.setRoleLevel(1);
        role.setServerId("1");
        role.setServerName("s001");
        GSDK.getInstance().sendEnterGameLog(role);
        Host.tap("bt_roleLogin");
        Host.tap("bt_roleLevelUp");
        // Level-up also opens the review page in the SDK's WebView.
        assertTrue(Host.await(() -> webView() != null, 10000));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/review"));
        List<String> enames = List.of("rolecreate", "entergame", "rolelogin", "levelup", "event_of_register");
        assertTrue(Host.await(() -> enames.stream().noneMatch(n -> reports(n).isEmpty()), 10000));
        // Only the first four carry role_id and server_id; event_of_register sends the openid as
        // data instead.
        for (String ename : enames.subList(0, 4)) {
            assertEquals(openid, reports(ename).get(0).get("role_id"));
            assertEquals("1", reports(ename).get(0).get("server_id"));
        }
        // levelup reports 15, not the level 1 set on role, so this value comes from the
        // bt_roleLevelUp tap.
        assertEquals("15", reports("levelup").get(0).get("level"));
        assertEquals(openid, reports("event_of_register").get(0).get("data"));
        // rolelogin sends the login token and stores the one it gets back
        assertEquals(loginToken, reports("rolelogin").get(0).get("token"));
        // The new token arrives in the background, so the test waits before comparing it with the
        // user info.
        assertTrue(Host.await(() -> !loginToken.equals(SPUtils.getInstance(demo).getString("gsdk_token")), 5000));
        assertEquals(SPUtils.getInstance(demo).getString("gsdk_token"), UserHelper.getInstance().getCurrentUserInfo().getToken());
    }

    @Test
    public void submitEventGoesThroughTheReportPipe() {
        start();
        List<Object> heard = new ArrayList<>();
        // An empty event name is dropped, so this callback must never fire.
        GSDK.getInstance().submitEvent("", "dropped", (ok, msg) -> heard.add("empty name"));
        GSDK.getInstance().submitEvent("open_shop", Map.of("shop", "gem"), (ok, msg) -> heard.add(ok));
        assertTrue(Host.await(() -> !heard.isEmpty(), 5000));
        // Lets a late callback for the dropped event show up before heard is checked.
        Host.pump(200);
        assertEquals(List.of(true), heard);
        // The map is sent as its JSON text under data.
        assertEquals("{\"shop\":\"gem\"}", reports("open_shop").get(0).get("data"));
    }

    @Test
    public void reviewAndNoticeOpenAtTheCachedUrls() {
        start();
        GSDK.getInstance().openReView();
        assertTrue(Host.await(() -> webView() != null && shadowOf(webView()).getLastLoadedUrl().endsWith("/review"), 5000));
        WebJsInterface review = (WebJsInterface) shadowOf(webView()).getJavascriptInterface("android");
        // onConfirm writes log lines under the TapTapReview tag; onCancel then closes the page.
        review.onConfirm();
        Host.pump(100);
        assertFalse(ShadowLog.getLogsForTag("TapTapReview").isEmpty());
        review.onCancel();
        assertTrue(Host.await(() -> webView() == null, 5000));

        GSDK.getInstance().openNoticeView();
        assertTrue(Host.await(() -> webView() != null && shadowOf(webView()).getLastLoadedUrl().endsWith("/notice"), 5000));
        ((WebJsInterface) shadowOf(webView()).getJavascriptInterface("android")).callOpenUrl("{\"url\":\"http://127.0.0.1:18765/game\"}");
        // callOpenUrl starts a VIEW intent without a component, which Host records as opened
        // outside.
        assertTrue(Host.await(() -> !Host.outside().isEmpty(), 5000));
        assertEquals(Intent.ACTION_VIEW, Host.outside().get(0).getAction());
        assertEquals("http://127.0.0.1:18765/game", Host.outside().get(0).getDataString());
        // opened again while shown: one close leaves none behind
        View first = webView().getRootView();
        GSDK.getInstance().openNoticeView();
        // A second open while the page is shown puts up a new root view in place of the first.
        assertTrue(Host.await(() -> webView() != null && webView().getRootView() != first, 5000));
        assertTrue(Host.tap("top_bar_closeIv"));
        assertTrue(Host.await(() -> webView() == null, 5000));
        // The first root is detached, so the replacement did not leave it in the window.
        assertNull(first.getParent());
    }

    @Test
    public void crashOpensTheCrashScreenWhichReportsItAndRestartsTheGame() throws Exception {
        // An uncaught exception on another thread reaches the process's default uncaught-exception
        // handler.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        // Robolectric only records the kill, so the test goes on to see the crash screen that
        // follows.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(Host.await(() -> Host.top() instanceof AppCrashActivity, 5000));
        assertTrue(Host.await(() -> reports("crash").size() == 1, 5000));
        // crash_error arrives URL-encoded; decoded, it holds the exception message.
        assertTrue(URLDecoder.decode(reports("crash").get(0).get("crash_error"), "UTF-8").contains("boom"));
        assertTrue(Host.tap("gsdk_app_crash_activity_restartGameBtn"));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Restart schedules an alarm whose PendingIntent relaunches the demo's MainActivity.
        Intent relaunch = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
