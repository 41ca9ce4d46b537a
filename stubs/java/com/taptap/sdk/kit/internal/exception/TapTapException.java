// Stand-in for the TapTap SDK v4 (com.taptap.sdk.kit.internal.exception.TapTapException): error given to TapTapCallback.onFail.
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
}
