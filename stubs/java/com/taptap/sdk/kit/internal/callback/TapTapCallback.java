// Stand-in for the TapTap SDK v4 (com.taptap.sdk.kit.internal.callback.TapTapCallback): result callback of SDK calls.
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {
    void onSuccess(T result);

    void onFail(TapTapException exception);

    void onCancel();
}
