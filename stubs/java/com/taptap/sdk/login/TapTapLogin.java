// Stand-in for the TapTap SDK v4 (com.taptap.sdk.login.TapTapLogin): signs in a local account without the TapTap app.
// The player grants the scopes in an authorization dialog (授权) or cancels it (取消, back). The ids are derived
// from an id kept in the app's SharedPreferences, so the same device gets the same player; the token is new on
// each sign-in. The account is held until logout.
package com.taptap.sdk.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TapTapLogin {
    private static TapTapAccount currentAccount;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        new AlertDialog.Builder(activity)
                .setTitle("TapTap 登录授权")
                .setMessage("允许游戏获取你的 TapTap 账号信息：" + String.join("、", scopes))
                .setPositiveButton("授权", (dialog, which) -> signIn(activity, callback))
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }

    private static void signIn(Activity activity, TapTapCallback<TapTapAccount> callback) {
        SharedPreferences sp = activity.getSharedPreferences("taptap_login", Activity.MODE_PRIVATE);
        String deviceId = sp.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("device_id", deviceId).apply();
        }
        String openId = UUID.nameUUIDFromBytes(("open:" + deviceId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String unionId = UUID.nameUUIDFromBytes(("union:" + deviceId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", ""));
        TapTapAccount account = new TapTapAccount(openId, unionId, "TapTap玩家" + openId.substring(0, 6), token);
        currentAccount = account;
        callback.onSuccess(account);
    }

    public static void logout() {
        currentAccount = null;
    }
}
