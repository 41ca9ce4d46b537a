/*
 * Drives GSDK init through the demo MainActivity against the local game server run by Host.server.
 * It checks that init needs both the server and the channel plugin, that a retry redoes only the
 * failed half, that a refusal is not remembered, and the update view, the user agreement and
 * activation reporting. The server starts once per class and is restarted with default settings
 * after every reset, so a test that changes it through serverWith leaves the next test unaffected.
 * Results are read from the demo's message TextView, from Host's record of outside intents and
 * from reported events.
 */
package com.lorveno.openapi.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorveno.channel.gamedemo.MainActivity;
import com.lorveno.channel.gamedemo.R;
import com.lorveno.core.proxy.plugin.channel.APIPlugin;
import com.lorveno.host.Host;
import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.GameResults;
import com.lorveno.openapi.base.open.api.model.AppInfoRep;
import com.lorveno.openapi.base.open.helper.SDKConfigHelper;
import com.lorveno.openapi.base.open.listener.InitListener;
import com.lorveno.openapi.base.open.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The rules the init and start jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class InitRulesTest {

    /**
     * Robolectric's application, used for SPUtils, getUUID and the simulated restart.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @After
    public void tearDown() {
        Host.reset();
        // Brings the server back to its defaults after any test that changed it.
        Host.server();
    }

    private static TextView launchDemo() {
        // tv_msg is the demo's message line, where the init results appear as text.
        return Host.launch(MainActivity.class, null).findViewById(R.id.tv_msg);
    }

    private static boolean shows(TextView msg, String text) {
        // A ten-second wait, because init includes a server round trip and the screens that follow
        // it.
        return Host.await(() -> msg.getText().toString().contains(text), 10000);
    }

    /** Restarts the stand-in with the SDK's own app id and key and this version setting. */
    private static void serverWith(String appKey, String sdkVer) {
        // Keeps the SDK's app_id, so only the key and the version differ from the defaults.
        Host.server(SDKConfigHelper.getInstance().getSDKConfigValue("app_id"), appKey, sdkVer, false);
    }

    @Test
    public void bothHalvesMustSucceedAndARetryRedoesOnlyTheFailedPlugin() {
        List<String> pluginInits = new ArrayList<>();
        // Replaces the channel plugin before the demo launches. Its first init fails with -2 and
        // every later one succeeds.
        SdkProxy.getInstance().gameSdkProxy.pluginProxy = new APIPlugin() {
            @Override
            public void init(Activity activity, InitListener listener) {
                pluginInits.add("init");
                if (pluginInits.size() == 1) {
                    listener.onInitFailure(-2, "channel down");
                } else {
                    listener.onInitSuccess();
                }
            }
        };
        TextView msg = launchDemo();
        // With the plugin failing, init reports 1001 and the SDK stays not inited.
        assertTrue(Host.passInitScreens(() -> msg.getText().toString().contains("初始化失败1001")));
        assertFalse(GSDK.getInstance().isSDKInited());

        // Lets more than two seconds of scheduler time pass before the retry. The second init
        // right after it counts as too soon and gets no result at all.
        Host.pump(2100);
        GameResults retry = new GameResults(null);
        GameResults tooSoon = new GameResults(null);
        GSDK.getInstance().init((Activity) msg.getContext(), retry);
        GSDK.getInstance().init((Activity) msg.getContext(), tooSoon);
        // answered at once, without a new server request and its pre-game page
        assertEquals(List.of(1000), retry.codes);
        // Two plugin inits in total: the retry redid only the plugin.
        assertEquals(2, pluginInits.size());
        Host.pump(500);
        // No pre-game page close button appears, which confirms that the server half was not
        // requested again.
        assertNull(Host.find("top_bar_closeIv"));
        assertTrue(tooSoon.codes.isEmpty());
    }

    @Test
    public void aSettingsReplyWithoutTheRatingPromptKeepsItsStatusAndLoginModes() throws Exception {
        AppInfoRep reply = new AppInfoRep();
        // The data object has no rating prompt field, yet the status, login modes and notice still
        // parse.
        reply.parseJson(new JSONObject("{\"status\":200,\"msg\":\"ok\",\"data\":{\"login_mode_list\":[\"taptap\"],\"notice\":\"n\"}}"));
        assertEquals(200, reply.getResult().getCode());
        assertEquals(List.of("taptap"), reply.getLoginModeList());
        assertEquals("n", reply.getNotice());
    }

    @Test
    public void aServerRefusalFailsInitAndTheNextInitAsksAgain() {
        // The wrong key makes the server refuse, and init fails with 1001.
        serverWith("not-the-app-key", "1.0.0");
        TextView msg = launchDemo();
        assertTrue(shows(msg, "初始化失败1001"));
        // With the correct server restored and two seconds passed, the next init must reach 1000,
        // so the refusal was not kept.
        Host.server();
        Host.pump(2000);
        GameResults results = new GameResults(null);
        GSDK.getInstance().init((Activity) msg.getContext(), results);
        assertTrue(Host.passInitScreens(() -> results.codes.equals(List.of(1000))));
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateViewFirst() {
        // The correct key, with a server version set to 1.0.1.
        serverWith(SDKConfigHelper.getInstance().getSDKConfigValue("app_key"), "1.0.1");
        launchDemo();
        assertTrue(Host.await(() -> Host.tap("oiunify_bt_agree"), 10000));
        // Host.outside records intents sent outside the app; the first one must be the game URL.
        assertTrue(Host.await(() -> !Host.outside().isEmpty(), 5000));
        assertEquals("http://127.0.0.1:18765/game", Host.outside().get(0).getDataString());
        // not forced: leaving closes the view and goes on to the pre-game page
        assertTrue(Host.tap("oiunify_bt_exit"));
        assertTrue(Host.await(() -> Host.tap("top_bar_closeIv"), 10000));
        // The update view is gone after leaving it.
        assertNull(Host.find("oiunify_bt_agree"));
    }

    @Test
    public void theAgreementIsAskedUntilAgreedAndRememberedAcrossStarts() {
        TextView msg = launchDemo();
        // The pre-game page is closed first; the agreement follows it.
        assertTrue(Host.await(() -> Host.tap("top_bar_closeIv"), 10000));
        assertTrue(Host.await(() -> Host.tap("gsdk_user_agreement_disagreeBtn"), 10000));
        // "back and continue" asks again
        assertTrue(Host.await(() -> Host.tap("gsdk_confirm_confirmBtn"), 5000));
        // After "back and continue" the agreement dialog is on screen again.
        assertTrue(Host.await(() -> Host.find("gsdk_user_agreement_statementTv") != null, 5000));
        List<String> pages = new ArrayList<>();
        TextView statement = (TextView) Host.find("gsdk_user_agreement_statementTv");
        Spanned text = (Spanned) statement.getText();
        // Each clickable span opens the web view dialog. The URLs are collected in span order and
        // expected as the agreement page, then the privacy page.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(statement);
            assertTrue(Host.await(() -> Host.find("gsdk_webview_view") != null, 5000));
            pages.add(shadowOf((WebView) Host.find("gsdk_webview_view")).getLastLoadedUrl());
            assertTrue(Host.tap("gsdk_top_bar_closeIv"));
            // Lets the closed dialog go away before the next span is clicked.
            Host.pump(100);
        }
        assertEquals(List.of("http://127.0.0.1:18765/agreement", "http://127.0.0.1:18765/privacy"), pages);
        assertTrue(Host.tap("gsdk_user_agreement_agreeBtn"));
        assertTrue(shows(msg, "初始化成功"));

        // The next start: a new process, only the stored data carries over.
        Host.reset();
        // Reruns the application's attachBaseContext, as a new process start would.
        SdkProxy.getInstance().attachBaseContext(app);
        TextView again = launchDemo();
        // The pre-game page still appears, but init succeeds without asking for the agreement
        // again.
        assertTrue(Host.await(() -> Host.tap("top_bar_closeIv"), 10000));
        assertTrue(shows(again, "初始化成功"));
    }

    @Test
    public void activationIsReportedOnTheFirstStartAndOpenAppAfter() {
        // The UUID picks out this install's events from everything the server received.
        String uuid = GSDK.getInstance().getUUID(app);
        // The first start is counted once, as an active count of 1.
        assertTrue(Host.await(() -> SPUtils.getInstance(app).getInt("gsdk_analyse_active_num", 0) == 1, 5000));
        AnalyseReporter.reportActivation();
        // The events for this UUID must be exactly activation then openapp. The explicit report
        // after the first start therefore sent openapp, not a second activation.
        assertTrue(Host.await(() -> Host.events().stream().filter(e -> uuid.equals(e.get("uuid"))).map(e -> e.get("ename"))
                .collect(Collectors.toList()).equals(List.of("activation", "openapp")), 5000));
    }
}
