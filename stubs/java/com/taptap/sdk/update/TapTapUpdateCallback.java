// Stand-in for the TapTap SDK v4 (com.taptap.sdk.update.TapTapUpdateCallback): told when the player closes the update prompt.
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
