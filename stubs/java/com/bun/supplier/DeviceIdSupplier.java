// Stand-in for the MSA OAID supplier (com.bun.supplier): the device vendor's InnerIdSupplier. With no vendor id service
// here, the OAID is a random id created once and kept in the app's SharedPreferences; the VAID and AAID are derived
// from it and the package; the UDID is not given out (empty), as on devices without the permission.
package com.bun.supplier;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdSupplier implements InnerIdSupplier {
    private final String oaid;
    private final String vaid;
    private final String aaid;

    public DeviceIdSupplier(Context context) {
        SharedPreferences sp = context.getSharedPreferences("msa_id_supplier", Context.MODE_PRIVATE);
        String id = sp.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", id).apply();
        }
        oaid = id;
        vaid = UUID.nameUUIDFromBytes(("vaid:" + id).getBytes(StandardCharsets.UTF_8)).toString();
        aaid = UUID.nameUUIDFromBytes(("aaid:" + id + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The ids are ready from construction, so there is nothing to wait for. */
    @Override
    public void a(SupplierListener supplierListener) {
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public String getAAID() {
        return aaid;
    }

    @Override
    public String getOAID() {
        return oaid;
    }

    @Override
    public String getUDID() {
        return "";
    }

    @Override
    public String getVAID() {
        return vaid;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void shutDown() {
    }
}
