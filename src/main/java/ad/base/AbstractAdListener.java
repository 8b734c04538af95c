/*
 * Declares callbacks for ad click, load and shown events plus show and close requests, each taking
 * an AdParam.
 */
package ad.base;

import ad.manager.AdParam;

public abstract class AbstractAdListener extends EventBase {
    public abstract void onAdClicked(AdParam param);

    public abstract void onAdLoaded(AdParam param);

    public abstract void onAdShown(AdParam param);

    public abstract void showAd(AdParam param);

    public abstract void closeAd(AdParam param);
}
