// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the SDK's reading of the ids needs its native
// library and the phone vendor's id service, which are not here; InitSdk answers "device not supported"
// (the SDK's code 1008612) and tells the listener that no ids are supported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
