/*
 * Reads device identifiers through a supplier held in a static field. init must run before any
 * loadOaid, because loadOaid reads that field; loadOaid then passes the support flag and all three
 * identifiers to the callback in one call.
 */
package com.lorveno.oaid.origin;

import android.content.Context;

import com.bun.supplier.DeviceIdSupplier;
import com.bun.supplier.InnerIdSupplier;

/**
 * 通过 MSA 设备标识提供方读取 OAID / VAID / AAID
 */
public class OaidHelper {

    private static InnerIdSupplier sSupplier;

    private final Oaid.AppIdsUpdater mAppIdsUpdater;

    /** 初始化设备标识提供方 */
    public static void init(Context context) {
        sSupplier = new DeviceIdSupplier(context.getApplicationContext());
    }

    public OaidHelper(Oaid.AppIdsUpdater appIdsUpdater, ClassLoader classLoader) {
        mAppIdsUpdater = appIdsUpdater;
    }

    /** 读取设备标识，结果交给 AppIdsUpdater */
    public void loadOaid(Context context) {
        mAppIdsUpdater.onIdsAvalid(sSupplier.isSupported(), sSupplier.getOAID(), sSupplier.getVAID(), sSupplier.getAAID());
    }
}
