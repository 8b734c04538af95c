/*
 * Declares callbacks for activity create, pause, resume and start and for application create; each
 * subclass receives an AdParam per event.
 */
package ad.base;

import ad.manager.AdParam;

public abstract class AbstractActivityListener extends EventBase {

    public abstract void onActivityCreate(AdParam m);

    public abstract void onActivityPause(AdParam m);

    public abstract void onActivityResume(AdParam m);

    public abstract void onActivityStart(AdParam m);

    public abstract void onApplicationCreate(AdParam m);
}
