package com.lorveno.channel.gamedemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorveno.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoStartTest {

    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void launchInitialisesTheSdk() {
        Host.server();
        MainActivity activity = Host.launch(MainActivity.class, null);
        TextView msg = activity.findViewById(R.id.tv_msg);
        assertTrue(Host.await(() -> Host.tap("top_bar_closeIv"), 10000));
        assertTrue(Host.await(() -> Host.tap("gsdk_user_agreement_agreeBtn"), 10000));
        assertTrue(Host.await(() -> msg.getText().toString().contains("初始化成功"), 10000));
        for (String id : new String[]{"bt_login", "bt_loginout", "bt_showFloat", "bt_hideFloat", "bt_pay", "bt_createRole",
                "bt_doEvent", "bt_exit", "bt_roleLevelUp", "bt_roleLogin", "et_paymoney"}) {
            assertNotNull(id, Host.find(id));
        }
    }
}
