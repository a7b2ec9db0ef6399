// Stand-in for the IIdentifierListener of the MSA OAID SDK (com.bun.miitmdid).
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}
