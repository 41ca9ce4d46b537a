package com.lorveno.channel.gamedemo;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lorveno.core.proxy.plugin.floatbutton.DragFloatActionButton;
import com.lorveno.host.Host;
import com.lorveno.openapi.GSDK;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;

import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** Drives the demo against the stand-ins for the account and payment tests. */
final class Demo {

    static MainActivity activity;

    private Demo() {
    }

    /** Launches the demo and initialises the SDK. */
    static MainActivity start() {
        launch();
        init();
        return activity;
    }

    static MainActivity launch() {
        Host.server();
        return activity = Host.launch(MainActivity.class, null);
    }

    /** Closes the pre-game page and agrees to the agreement; waits for the init result, logged out. */
    static void init() {
        assertTrue(Host.passInitScreens(() -> msg().contains("初始化成功")));
        logout();
    }

    /** Logs out through the SDK (which also resets the TapTap stand-ins) and closes the activities. */
    static void end() {
        logout();
        activity = null;
        Host.reset();
    }

    /** Ends a session left open (the SDK and the stand-ins keep theirs between tests). */
    private static void logout() {
        if (activity != null && GSDK.getInstance().isLogined()) {
            GSDK.getInstance().logout(activity);
            Host.await(() -> !GSDK.getInstance().isLogined(), 3000);
        }
    }

    static String msg() {
        return ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Runs action and returns the result line the demo adds (null if none within 5 s). */
    static String result(Runnable action) {
        int before = msg().length();
        action.run();
        return Host.await(() -> msg().length() > before, 5000) ? msg().substring(before).trim() : null;
    }

    static String press(String button) {
        return result(() -> Host.tap(button));
    }

    /** Taps 登录, grants the TapTap authorization when it is asked, and returns the result line. */
    static String login() {
        return result(() -> {
            int before = msg().length();
            Host.tap("bt_login");
            Host.await(() -> msg().length() > before || Host.tap("button1"), 5000);
        });
    }

    /** Whether the SDK logged this text. */
    static boolean logged(String text) {
        return ShadowLog.getLogsForTag("GSDK").stream().anyMatch(l -> l.msg.equals(text));
    }

    static DragFloatActionButton floatButton() {
        for (View window : Host.windows()) {
            if (window instanceof DragFloatActionButton) {
                return (DragFloatActionButton) window;
            }
        }
        return null;
    }

    /** The compliance callback the SDK registered with the TapTap stand-in. */
    static TapTapComplianceCallback compliance() throws Exception {
        Field field = TapTapCompliance.class.getDeclaredField("callback");
        field.setAccessible(true);
        return (TapTapComplianceCallback) field.get(null);
    }

    /** The next request to path gets json from the test instead of the game server stand-in. */
    static void serverAnswersNext(String path, String json) throws Exception {
        Field field = Host.server().getClass().getDeclaredField("server");
        field.setAccessible(true);
        HttpServer server = (HttpServer) field.get(Host.server());
        server.createContext(path, exchange -> {
            server.removeContext(path);
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }
}
