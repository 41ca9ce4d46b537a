/*
 * Declares access to a device identifier: initialise it with a Context, then read the value, the
 * support flag and an error code.
 */
package com.lorveno.openapi.base.open.proxy;

import android.content.Context;

/**
 * OAID（设备标识）接口
 */
public interface OAIDBaseProxy {

    String getOAID();

    int getOaidErrorCode();

    boolean isSupportOaid();

    void initOAID(Context context);
}
