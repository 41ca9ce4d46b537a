/*
 * Supplies the ad-tracker id sent as track_id with every request: the one stored on the device,
 * "" when none is stored.
 */
package com.lorveno.openapi.union;

import com.lorveno.openapi.base.open.constants.SPConstants;
import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.SPUtils;

public class TrackIdProvider {

    private static final TrackIdProvider instance = new TrackIdProvider();

    public static TrackIdProvider getInstance() {
        return instance;
    }

    public String getTrackId() {
        return SPUtils.getInstance(AppUtils.getContext()).getString(SPConstants.SP_AD_TRACKER_DEVICE_ID);
    }
}
