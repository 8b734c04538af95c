/*
 * Declares callbacks for activity created, paused, resumed, started and stopped and application
 * created, plus paired show and close hooks for a primary and a secondary ad, all taking an
 * AdParam.
 */
package ad.base;

import ad.manager.AdParam;

public abstract class AbstractAppLifecycleListener extends EventBase {
    public abstract void onActivityCreated(AdParam param);

    public abstract void onActivityPaused(AdParam param);

    public abstract void onActivityResumed(AdParam param);

    public abstract void onActivityStarted(AdParam param);

    public abstract void onActivityStopped(AdParam param);

    public abstract void onApplicationCreated(AdParam param);

    public abstract void showAd(AdParam param);

    public abstract void showSecondaryAd(AdParam param);

    public abstract void closeAd(AdParam param);

    public abstract void closeSecondaryAd(AdParam param);
}
