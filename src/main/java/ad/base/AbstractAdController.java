/*
 * Defines an ad controller contract for loading, attaching, showing and closing ads, reporting
 * string events and releasing resources, with a public adContext field subclasses share.
 */
package ad.base;

import ad.manager.AdHost2;
import ad.manager.AdParam;

public abstract class AbstractAdController extends EventBase {


    public AdContextBase adContext;

    public abstract void loadAd(AdParam from, AdHost2 host2);

    public abstract void attachAd(AdParam to);

    public abstract void reportEvent(String event, String pkgName, String target,
                                     String extra);

    public abstract void release();

    public abstract void showAd(AdParam param, AdHost2 host2);

    public abstract void closeAd();
}
