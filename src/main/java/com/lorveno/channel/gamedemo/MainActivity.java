/*
 * Demo activity that drives the GSDK singleton: on creation it binds views, attaches click
 * handling and initialises the SDK with one callback object that reports init, login, logout, pay
 * and account-switch results. Button taps build PayParams or GameInfo records from fixed test
 * values plus the openid and roleLevel state and pass them to the SDK. Every Android lifecycle and
 * system callback is forwarded to the SDK, so those calls must stay in place for the SDK to track
 * the activity. Results are shown by appending lines to one TextView.
 */
package com.lorveno.channel.gamedemo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorveno.core.proxy.plugin.floatbutton.DragFloatActionButton;
import com.lorveno.openapi.GSDK;
import com.lorveno.openapi.base.open.callback.GSDKCallback;
import com.lorveno.openapi.base.open.constants.GSDKCode;
import com.lorveno.openapi.base.open.model.GameInfo;
import com.lorveno.openapi.base.open.model.PayParams;
import com.lorveno.openapi.base.open.model.UserInfo;

public class MainActivity extends Activity implements View.OnClickListener {

    private final String TAG = "GSDKDEMO";
    private Button loginBt;
    private Button loginOutBt;
    private Button doEventBt;
    private Button showFloatBt;
    private Button hideFloatBt;

    private Button createRoleBt;
    private Button payBt;
    private Button exitBt;
    private Button roleLoginBt;
    private Button roleLevelUpBt;
    private TextView msgTv;
    /**
     * Null until a login result with code 2000 or a switch result with code 5001 sets it. Pay and
     * role reports sent before that carry a null role id.
     */
    private String openid;
    /**
     * Sent as the level in role-login reports. It starts at 1 and rises by one per level-up tap.
     */
    private int roleLevel = 1;
    private EditText etPayMoney;

    /**
     * 初始化一些按钮等
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK receives onCreate before super.onCreate and setContentView, so it runs before
        // any layout exists.
        GSDK.getInstance().onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin);
        init();
    }


    /**
     * Order matters: views must be found before listeners are attached, or initViewEvent throws
     * NullPointerException. The SDK is initialised last because its callbacks write into msgTv.
     */
    private void init() {
        initViewId();
        initViewEvent();
        initSDK();
    }

    private void initSDK() {
        //设置SDK的调试模式
        GSDK.getInstance().setDebug(true);
        //平台初始化
        GSDK.getInstance().init(this, new GSDKCallback() {
            @Override
            public void onInitResult(int code) {
                Log.i(TAG, "Init Result, resultCode:" + code);
                //处理初始化结果
                if (code == GSDKCode.CODE_OF_SDK_INIT_SUCCESS) {
                    Log.d(TAG, "初始化成功");
                    // Each callback appends to the current text rather than replacing it, so the
                    // view accumulates a running log of results.
                    msgTv.setText(msgTv.getText() + "初始化成功" + "\n");
                } else {
                    //初始化失败处理
                    Log.d(TAG, "初始化失败");
                    msgTv.setText(msgTv.getText() + "初始化失败" + code + "\n");
                }
            }

            @Override
            public void onLoginResult(int code, UserInfo userInfo) {
                Log.d(TAG, "onLoginResult resultCode" + code);
                // A null UserInfo ends the callback before any UI update, whatever the code, so
                // such a result leaves no line in the view.
                if (userInfo == null) {
                    return;
                }

                Log.i(TAG, "Login Result, resultCode:" + code + " | UserInfo:" + userInfo.getOpenId());

                //处理登陆结果
                if (code == GSDKCode.CODE_OF_LOGIN_SUCCESS) {
                    Log.d(TAG, "登陆成功");
                    openid = userInfo.getOpenId();
                    msgTv.setText(msgTv.getText() + userInfo.toString() + "\n");
                } else {
                    Log.d(TAG, "登陆失败");
                    //登陆失败处理
                    msgTv.setText(msgTv.getText() + "登陆失败" + code + "\n");

                }
            }

            // Exit results are ignored; the exit button calls finish() directly instead.
            @Override
            public void onExitResult(int code) {

            }

            @Override
            public void onLogoutResult(int code) {
                Log.d(TAG, "onLogoutResult resultCode=" + code);
                //退出登陆处理
                msgTv.setText(msgTv.getText() + "注销" + code + "\n");

            }

            @Override
            public void onPayResult(int code) {

                Log.i(TAG, "Pay Result, resultCode:" + code);
                //处理支付结果
                if (code == GSDKCode.CODE_OF_PAY_SUCCESS) {
                    Log.d(TAG, "支付成功");
                    msgTv.setText(msgTv.getText() + "支付成功" + "\n");

                } else {
                    //处理支付失败
                    Log.d(TAG, "支付失败");
                    msgTv.setText(msgTv.getText() + "支付失败" + "\n");
                }
            }

            @Override
            public void onSwitchResult(int code, UserInfo userInfo) {
                //处理切换账号结果
                if (code == GSDKCode.CODE_OF_SWITCH_SUCCESS) {
                    Log.d(TAG, "切换成功" + msgTv.getText());
                    openid = userInfo.getOpenId();
                    msgTv.setText(msgTv.getText() + userInfo.toString() + "\n");
                } else {
                    Log.d(TAG, "切换失败");
                    msgTv.setText(msgTv.getText() + "切换失败" + code + "\n");
                }
            }
        });
    }

    private void initViewId() {
        loginBt = findViewById(R.id.bt_login);
        loginOutBt = findViewById(R.id.bt_loginout);
        showFloatBt = findViewById(R.id.bt_showFloat);
        hideFloatBt = findViewById(R.id.bt_hideFloat);
        msgTv = findViewById(R.id.tv_msg);
        payBt = findViewById(R.id.bt_pay);
        createRoleBt = findViewById(R.id.bt_createRole);
        doEventBt = findViewById(R.id.bt_doEvent);
        exitBt = findViewById(R.id.bt_exit);
        roleLevelUpBt = findViewById(R.id.bt_roleLevelUp);
        roleLoginBt = findViewById(R.id.bt_roleLogin);
        etPayMoney=findViewById(R.id.et_paymoney);

    }

    /**
     * 初始化一些按钮的点击效果
     */
    private void initViewEvent() {
        loginBt.setOnClickListener(this);
        loginOutBt.setOnClickListener(this);
        doEventBt.setOnClickListener(this);
        showFloatBt.setOnClickListener(this);
        hideFloatBt.setOnClickListener(this);
        payBt.setOnClickListener(this);
        createRoleBt.setOnClickListener(this);
        exitBt.setOnClickListener(this);
        roleLevelUpBt.setOnClickListener(this);
        roleLoginBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_login) {
            Log.d(TAG, "登录");
            //平台登录-入口
            GSDK.getInstance().login(MainActivity.this);

        } else if (v.getId() == R.id.bt_loginout) {
            //平台注销登陆
            GSDK.getInstance().logout(MainActivity.this);

        } else if (v.getId() == R.id.bt_pay) {
            // The raw text of the amount field, possibly empty; no trimming is applied.
            String money=etPayMoney.getText().toString();
            Log.d(TAG, "支付，金额:"+money);
            //支付入口
            PayParams payParams = new PayParams();
            payParams.setRoleId(openid);
            payParams.setRoleName("test001");
            payParams.setServerId("1");
            payParams.setServerName("s001");
            payParams.setProductId("10001");//计费点
            payParams.setProductName("月卡");//计费点名称
            // Empty text falls back to "1", giving a price of 1.0, and "6" gives 6.0. Text that
            // Double.parseDouble cannot read, such as "1.2.3", is refused with a toast.
            try {
                payParams.setPrice(Double.parseDouble(money.length()==0?"1":money));//金额，未填写时为1
            } catch (NumberFormatException e) {
                Toast.makeText(this, "金额无效：" + money, Toast.LENGTH_SHORT).show();
                return;
            }
            // The order id is "T" followed by the current millisecond count, so two taps within
            // the same millisecond produce the same id.
            payParams.setOrderId("T" + System.currentTimeMillis());//订单号，时间戳
            payParams.setExtra("自定义数据");

            //支付入口
            GSDK.getInstance().pay(MainActivity.this, payParams);

        } else if (v.getId() == R.id.bt_createRole) {
            GameInfo createRoleGameInfo = new GameInfo();
            createRoleGameInfo.setRoleId(openid);
            createRoleGameInfo.setRoleName("test001");
            // Role creation always reports level 1, independent of the roleLevel counter.
            createRoleGameInfo.setRoleLevel(1);
            createRoleGameInfo.setServerId("1");
            createRoleGameInfo.setServerName("s001");
            Log.d(TAG, "创建角色上报");
            GSDK.getInstance().sendCreateRoleLog(createRoleGameInfo);

        } else if (v.getId() == R.id.bt_roleLogin) {
            GameInfo gameInfo=new GameInfo();
            gameInfo.setRoleId(openid);
            gameInfo.setRoleName("test001");
            // Uses the counter, so after two level-up taps this report carries level 3.
            gameInfo.setRoleLevel(roleLevel);
            gameInfo.setServerId("1");
            gameInfo.setServerName("s001");
            GSDK.getInstance().sendRoleLoginLog(gameInfo);

        } else if (v.getId() == R.id.bt_roleLevelUp) {
            GameInfo gameInfo = new GameInfo();
            gameInfo.setRoleId(openid);
            gameInfo.setRoleName("test001");
            gameInfo.setServerId("1");
            gameInfo.setServerName("s001");
            // The level-up report always sends 15, while the counter below advances separately and
            // only affects later role-login reports.
            gameInfo.setRoleLevel(15);
            GSDK.getInstance().sendLevelUpLog(gameInfo);
            // Incremented after the report is sent, so the current level-up report never reflects
            // it.
            roleLevel++;

        } else if (v.getId() == R.id.bt_doEvent) {
            GSDK.getInstance().submitEvent("test_event", "自定义数据",
                    (success, msg) -> msgTv.setText(msgTv.getText() + "上报事件" + (success ? "成功" : "失败" + msg) + "\n"));

        } else if (v.getId() == R.id.bt_showFloat) {
            DragFloatActionButton.getInstance(this).showDragon(100, 200);

        } else if (v.getId() == R.id.bt_hideFloat) {
            DragFloatActionButton.getInstance(this).removeControllerView();

        } else if (v.getId() == R.id.bt_exit) {
            Log.d(TAG, "推出游戏");
            // Closes only this activity; nothing is sent to the SDK before closing.
            finish();

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // In this and the following lifecycle overrides the Activity superclass runs first, and
        // then the SDK receives the same event with this activity.
        GSDK.getInstance().onStart(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        GSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSDK.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GSDK.getInstance().onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the SDK can receive results of activities it starts, such as login or
        // payment screens.
        GSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        GSDK.getInstance().onNewIntent(this, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        GSDK.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the SDK after the framework has handled them, so SDK permission
        // requests can complete.
        GSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the default Activity back handling, which
        // finishes the activity, does not run here. Back behavior depends entirely on the SDK.
        GSDK.getInstance().onBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK is told last, after the Activity has already run its own onDestroy.
        GSDK.getInstance().onDestroy(this);
    }
}
