// Stand-in for the TapTap SDK v4 (com.taptap.sdk.compliance.bean.CheckPaymentResult): whether a payment is allowed.
package com.taptap.sdk.compliance.bean;

public class CheckPaymentResult {
    private final boolean status;

    public CheckPaymentResult(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
