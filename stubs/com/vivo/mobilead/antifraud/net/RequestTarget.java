// Stand-in for the fingerprint SDK's request target (antifraud.net, not in the tree): the app key and the url
// DeviceIdProvider.buildUrl makes of the option's host and path.
package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;

public class RequestTarget {
    final String appKey;
    final String url;

    private RequestTarget(String appKey, String url) {
        this.appKey = appKey;
        this.url = url;
    }

    public static RequestTarget create(String appKey, String host, String path) {
        return new RequestTarget(appKey, DeviceIdProvider.buildUrl(host, path, true));
    }
}
