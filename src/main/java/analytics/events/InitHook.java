/*
 * Abstract initialization step run against the Application, returning a boolean result.
 */
package analytics.events;

import android.app.Application;

public abstract class InitHook {

    public abstract boolean init(Application application);
}
