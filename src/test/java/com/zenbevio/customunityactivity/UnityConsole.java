package com.zenbevio.customunityactivity;

import com.lorveno.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Plays the Unity game's part under Robolectric (not a test of the suite): builds
 * customunityactivity and calls its methods on it as typed actions (SetListener hands in a
 * listener that prints each result), besides Host.console's tap/type/back/wait/js. Needs the game
 * server stand-in running: java stubs/server/GameServer.java &
 * mvn -q test-compile exec:java -Dexec.mainClass=com.zenbevio.customunityactivity.UnityConsole
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {

    public static void main(String[] args) {
        Host.start(UnityConsole.class, args);
    }

    @Test
    public void run() throws Exception {
        ExActivityListener printer = new ExActivityListener() {
            @Override
            public void onLoginResult(int resultCode, String openId, String userName) {
                System.out.println("onLoginResult " + resultCode + " " + openId + " " + userName);
            }

            @Override
            public void onLogoutResult(int resultCode) {
                System.out.println("onLogoutResult " + resultCode);
            }

            @Override
            public void onPayResult(int resultCode) {
                System.out.println("onPayResult " + resultCode);
            }

            @Override
            public void onSwitchResult(int resultCode, String openId, String userName) {
                System.out.println("onSwitchResult " + resultCode + " " + openId + " " + userName);
            }
        };
        customunityactivity activity = Host.launch(customunityactivity.class, null);
        Host.console(words -> {
            if (words[0].equals("SetListener")) {
                customunityactivity.SetListener(printer);
                return true;
            }
            Object back = Host.call(customunityactivity.class, activity, words[0], Arrays.copyOfRange(words, 1, words.length));
            if (back != null) {
                System.out.println("= " + back);
            }
            return true;
        });
    }
}
