// Stand-in for the MSA OAID supplier (com.bun.supplier.InnerIdSupplier): the device's supplier of advertising ids.
package com.bun.supplier;

public interface InnerIdSupplier {
    void a(SupplierListener supplierListener);

    /** Whether the ids can be read at once. */
    boolean a();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();

    void shutDown();
}
