// Stand-in for the TapTap SDK v4 (com.taptap.sdk.compliance.TapTapComplianceCallback): receives the compliance result codes.
package com.taptap.sdk.compliance;

import java.util.Map;

public interface TapTapComplianceCallback {
    void onComplianceResult(int code, Map<String, ?> extras);
}
