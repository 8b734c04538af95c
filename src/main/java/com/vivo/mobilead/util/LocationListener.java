package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/** Told the device location that AdStateUtil.fetchLocation found (null when none). */
public interface LocationListener {
    void onLocationResult(VLocation location);
}
