package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import android.content.Context;

/**
 * The id source of a vendor that DeviceInfoCollector names only by a hidden manufacturer string; how that
 * vendor's id service is reached is not in the tree, so it has no id to give.
 */
public final class VendorIdProviderThree extends AbstractIdSource {

    public VendorIdProviderThree(Context context) {
    }

    @Override
    public final String fetchIdentifier() {
        throw new UnsupportedOperationException("this vendor's id service is not known");
    }
}
