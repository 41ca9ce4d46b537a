package com.lorveno.channel.gamedemo;

import com.lorveno.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the demo game under Robolectric (not a test of the suite): launches MainActivity under the
 * manifest's application, prints the screen and takes actions (see Host.console). Needs the game
 * server stand-in running: java stubs/server/GameServer.java &
 * mvn -q test-compile exec:java -Dexec.mainClass=com.lorveno.channel.gamedemo.DemoConsole
 */
@RunWith(RobolectricTestRunner.class)
public class DemoConsole {

    public static void main(String[] args) {
        Host.start(DemoConsole.class, args);
    }

    @Test
    public void run() throws Exception {
        Host.launch(MainActivity.class, null);
        Host.console(null);
    }
}
