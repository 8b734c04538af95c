// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor AAR not on Maven Central): the ids it supplies.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
