// Stand-in for the TapTap SDK v4 (com.taptap.sdk.compliance.TapTapCompliance): a local anti-addiction session with no
// play-time or payment limits; every answer is posted to the main looper like the SDK's callbacks.
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.Collections;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;

public class TapTapCompliance {
    /** The player may play (the code APIPlugin logs as LOGIN_SUCCESS). */
    private static final int LOGIN_SUCCESS = 500;

    private static TapTapComplianceCallback callback;
    private static String userId;

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    /** Starts the session of the user; the player may play at once. */
    public static void startup(Activity activity, String userIdentifier) {
        userId = userIdentifier;
        post(() -> {
            if (callback != null && userId != null) {
                callback.onComplianceResult(LOGIN_SUCCESS, Collections.emptyMap());
            }
        });
    }

    public static void exit() {
        userId = null;
    }

    public static void checkPaymentLimit(Activity activity, int amount, TapTapCallback<CheckPaymentResult> resultCallback) {
        post(() -> resultCallback.onSuccess(new CheckPaymentResult(true)));
    }

    public static void submitPayment(int amount, TapTapCallback<JsonElement> resultCallback) {
        post(() -> resultCallback.onSuccess(JsonNull.INSTANCE));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
