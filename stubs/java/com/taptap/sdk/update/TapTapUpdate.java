// Stand-in for the TapTap SDK v4 (com.taptap.sdk.update.TapTapUpdate): there is no TapTap store here, so no newer
// version is ever found and no update prompt is shown (the callback is only called when a prompt is closed).
package com.taptap.sdk.update;

import android.app.Activity;
import android.util.Log;

public class TapTapUpdate {
    public static void updateGame(Activity activity, TapTapUpdateCallback callback) {
        Log.d("TapTapUpdate", "no newer version of " + activity.getPackageName());
    }
}
