/*
 * Declares a generic event callback with start and stop hooks; onEvent and showAd also receive an
 * AdHost2 alongside the AdParam.
 */
package ad.base;

import ad.manager.AdHost2;
import ad.manager.AdParam;

public abstract class AbstractEventListener extends EventBase {


    public abstract void onEvent(AdParam param, AdHost2 host2);

    public abstract void onStart(AdParam param);

    public abstract void onStop(AdParam param);

    public abstract void showAd(AdParam param, AdHost2 host2);

    public abstract void closeAd(AdParam param);
}
