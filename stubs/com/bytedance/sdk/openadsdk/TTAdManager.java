// Stand-in for the Pangle ad network SDK (com.bytedance.sdk.openadsdk, not on Maven Central): its manager.
package com.bytedance.sdk.openadsdk;

public interface TTAdManager {
    String getSDKVersion();
}
