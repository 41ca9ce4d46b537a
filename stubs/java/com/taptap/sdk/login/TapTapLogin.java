// Stand-in for the TapTap SDK v4 (com.taptap.sdk.login.TapTapLogin): signs in a local account without the TapTap app.
// The ids are derived from an id kept in the app's SharedPreferences, so the same device gets the same player;
// the token is new on each sign-in. The account is held until logout.
package com.taptap.sdk.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TapTapLogin {
    private static TapTapAccount currentAccount;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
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
        new Handler(Looper.getMainLooper()).post(() -> {
            currentAccount = account;
            callback.onSuccess(account);
        });
    }

    public static void logout() {
        currentAccount = null;
    }
}
