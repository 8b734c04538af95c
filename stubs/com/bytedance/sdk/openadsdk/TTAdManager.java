// Stand-in for an ad network SDK (com.bytedance.sdk.openadsdk, not on Maven Central): its manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    String getSDKVersion();

    TTAdNative createAdNative(Context context);
}
