/*
 * Robolectric tests of the float button, which the SDK adds as a window while a session is open.
 * It appears after login, is removed on pause and after logout, and is added again on resume. One
 * test drags the button and checks that it docks at the window's edge once the main looper idles
 * for 6 s, and that two taps open the home page saved at login. The other test checks that the
 * account-state preference decides whether child 0 stays visible after idling.
 */
package com.lorveno.channel.gamedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lorveno.core.proxy.plugin.floatbutton.DragFloatActionButton;
import com.lorveno.host.Host;
import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.base.open.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The float button through the demo's session and lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

    @After
    public void tearDown() {
        Demo.end();
    }

    private static void touch(DragFloatActionButton button, int action, int x, int y) {
        // Down time and event time are both 0 and the meta state is 0; the event goes straight to
        // the button, bypassing the window.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Pausing removes the button and resuming adds it again, so the new one reads the current
     * preferences; then 100 ms of queued work runs.
     */
    private static void resume() {
        GSDK.getInstance().onPause(Demo.activity);
        GSDK.getInstance().onResume(Demo.activity);
        Host.pump(100);
    }

    @Test
    public void buttonFollowsTheSessionMovesDocksAndOpensTheHomePage() {
        MainActivity activity = Demo.start();
        assertNull(Demo.floatButton());
        Demo.login();
        DragFloatActionButton button = Demo.floatButton();
        assertEquals(100, button.getWMParams().x);
        GSDK.getInstance().onPause(activity);
        Host.pump(100);
        assertNull(Demo.floatButton());
        GSDK.getInstance().onResume(activity);
        Host.pump(100);
        button = Demo.floatButton();
        touch(button, MotionEvent.ACTION_DOWN, 20, 20);
        touch(button, MotionEvent.ACTION_MOVE, 200, 300);
        touch(button, MotionEvent.ACTION_UP, 300, 400);
        // The drag from (20,20) up to (300,400) keeps the grab offset: x is 300 - 20 = 280 and y
        // is 400 - 20 = 380.
        assertEquals(280, button.getWMParams().x);
        assertEquals(380, button.getWMParams().y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 s idle the button docks at x equal to the window width, showing child 2 and
        // hiding child 0.
        assertEquals(button.getWindow_width(), button.getWMParams().x);
        assertEquals(View.VISIBLE, button.getChildAt(2).getVisibility());
        assertEquals(View.GONE, button.getChildAt(0).getVisibility());
        touch(button, MotionEvent.ACTION_DOWN, 300, 400);
        touch(button, MotionEvent.ACTION_UP, 300, 400);
        // The first tap on the docked button brings child 0 back; the second tap opens the web
        // view at the saved home URL.
        assertEquals(View.VISIBLE, button.getChildAt(0).getVisibility());
        touch(button, MotionEvent.ACTION_DOWN, 300, 400);
        touch(button, MotionEvent.ACTION_UP, 300, 400);
        String home = SPUtils.getInstance(activity).getString("gsdk_home");
        assertTrue(Host.await(() -> Host.find("gsdk_webview_view") != null
                && home.equals(shadowOf((WebView) Host.find("gsdk_webview_view")).getLastLoadedUrl()), 3000));
        Demo.press("bt_loginout");
        Host.pump(100);
        assertNull(Demo.floatButton());
    }

    @Test
    public void accountStateBit32GivesTheRedEnvelopeButtonThatNeverDocks() {
        MainActivity activity = Demo.start();
        Demo.login();
        for (int state : new int[]{32, 64}) {
            SPUtils.getInstance(activity).putInt("gsdk_account_st", state);
            resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Only state 32 keeps child 0 visible after the 6 s idle; 64 lets it dock as usual.
            assertEquals(state == 32, Demo.floatButton().getChildAt(0).getVisibility() == View.VISIBLE);
        }
    }
}
