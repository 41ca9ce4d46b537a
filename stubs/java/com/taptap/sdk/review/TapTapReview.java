// Stand-in for the TapTap SDK v4 (com.taptap.sdk.review.TapTapReview): there is no TapTap app here to open its
// review page, so the request is only logged.
package com.taptap.sdk.review;

import android.util.Log;

public class TapTapReview {
    public static void openReview() {
        Log.d("TapTapReview", "openReview: TapTap review page unavailable");
    }
}
