/*
 * Drives account switching through customunityactivity's static methods and records each listener
 * callback as a string in results. next runs one call and returns the first result it adds,
 * tapping button1 (the id of an AlertDialog's positive button) at most once while it waits.
 * tearDown clears the static listener, logs out if still logged in, and resets Host.
 */
package com.zenbevio.customunityactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorveno.host.Host;
import com.lorveno.openapi.GSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Switching account from the Unity host's static methods. */
@RunWith(RobolectricTestRunner.class)
public class UnitySwitchAccountTest {

    /**
     * Callback strings in arrival order. The list is per test instance, but the listener it feeds
     * is static.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        // Cleared first, so the logout below reports to no listener left over from a finished
        // test.
        customunityactivity.SetListener(null);
        if (GSDK.getInstance().isLogined()) {
            customunityactivity.Logout();
            // Waits up to three seconds for the logout; its outcome is not asserted.
            Host.await(() -> !GSDK.getInstance().isLogined(), 3000);
        }
        Host.reset();
    }

    private String next(Runnable call) {
        // The index where the call's first result will land.
        int before = results.size();
        call.run();
        // The wait stops at the first result or the first successful tap, so button1 is tapped at
        // most once.
        Host.await(() -> results.size() > before || Host.tap("button1"), 5000);
        assertTrue(Host.await(() -> results.size() > before, 5000));
        // Only the first new result is returned; any later ones stay in the list.
        return results.get(before);
    }

    @Test
    public void switchAccountEndsTheSessionAndTellsTheGame() {
        Host.server();
        Host.launch(customunityactivity.class, null);
        // Steps through the init screens until the SDK reports that it is inited.
        assertTrue(Host.passInitScreens(GSDK.getInstance()::isSDKInited));
        customunityactivity.SetListener(new ExActivityListener() {
            @Override
            public void onLoginResult(int resultCode, String openId, String userName) {
                results.add("login " + resultCode + " " + openId);
            }

            @Override
            public void onLogoutResult(int resultCode) {
                results.add("logout " + resultCode);
            }

            @Override
            public void onPayResult(int resultCode) {
                results.add("pay " + resultCode);
            }

            @Override
            public void onSwitchResult(int resultCode, String openId, String userName) {
                results.add("switch " + resultCode + " " + openId + " " + userName);
            }
        });
        String login = next(customunityactivity::Login);
        // Login succeeds with code 2000 and an openId that starts with "gs".
        assertTrue(login, login.startsWith("login 2000 gs"));
        // Switching reports 5001 with an empty openId and userName (the trailing spaces are the
        // separators) and ends the session.
        assertEquals("switch 5001  ", next(customunityactivity::SwitchAccount));
        assertFalse(GSDK.getInstance().isLogined());
        // Logging in again yields the same string, so the same account and openId come back.
        assertEquals(login, next(customunityactivity::Login));
    }
}
