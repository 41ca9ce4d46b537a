// Stand-in for the TapTap SDK v4 (com.taptap.sdk.compliance.option.TapTapComplianceOptions): compliance settings given to TapTapSdk.init.
package com.taptap.sdk.compliance.option;

public class TapTapComplianceOptions {
    final boolean showSwitchAccount;
    final boolean useAgeRange;

    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
        this.showSwitchAccount = showSwitchAccount;
        this.useAgeRange = useAgeRange;
    }
}
