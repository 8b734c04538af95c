package ad.manager;

import ads.nativead.view.AdInfo;

/** Finds the native ad data loaded for a slot among the ads asked for. */
public class NativeAdRegistry {
    private static final NativeAdRegistry INSTANCE = new NativeAdRegistry();

    public static NativeAdRegistry getInstance() {
        return INSTANCE;
    }

    public AdInfo findAdapter(String tag) {
        for (AdParam adParam : AdManager.getInstance().getParamsByPos(tag)) {
            Object data = NativeAdProxy.getInstance().getNativeData(adParam.getId());
            if (data instanceof AdInfo) {
                return (AdInfo) data;
            }
        }
        return null;
    }
}
