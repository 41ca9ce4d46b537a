// Stand-in for the MSA OAID supplier (com.bun.supplier.SupplierListener): listener type handed to InnerIdSupplier.a.
package com.bun.supplier;

public interface SupplierListener {
}
