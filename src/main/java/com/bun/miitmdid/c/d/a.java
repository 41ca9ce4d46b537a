/*
 * Implements InnerIdSupplier with every interface method and the static access helpers declared
 * native, so Java holds only the constructor's context and the field defaults. Callers reach
 * supplier behavior solely through those native entry points.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

/**
 * Id supplier whose logic lives in native code.
 */
public class a implements InnerIdSupplier {

    private SupplierListener f;
    /**
     * Starts false, and the three string fields below start empty rather than null; no Java code
     * here assigns any of them after construction.
     */
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    /**
     * Stores the context in field a and does nothing else.
     */
    public a(Context context) {
        a = context;
    }

    static native Context access$3700(a supplier);

    static native String access$4100(a supplier, String value);

    private native void b();

    static native void access$4300(a supplier);

    @Override
    public native void a(SupplierListener supplierListener);

    @Override
    public native boolean a();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
