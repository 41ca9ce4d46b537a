// Stand-in for the TapTap SDK v4 (com.taptap.sdk.core.TapTapSdk): no TapTap service is reached; init only logs when asked to.
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;

public class TapTapSdk {
    public static void init(Context context, TapTapSdkOptions options, TapTapComplianceOptions complianceOptions) {
        if (options.enableLog) {
            Log.d("TapTapSdk", "init clientId=" + options.clientId + " region=" + options.region);
        }
    }
}
