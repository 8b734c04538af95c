/*
 * Holds an enabled flag; subclasses bind an AdReporter with a Callback2.
 */
package ad.base;

import ad.manager.AdReporter;

public abstract class AdContextBase {
    public boolean enabled;

    public abstract void bindController(AdReporter adManager, Callback2 callback2);

    public interface Callback2 {
    }


}
