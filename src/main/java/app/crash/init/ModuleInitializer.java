/*
 * Defines an abstract base for modules that initialize and reinitialize from a Context, with two
 * public boolean flags that start false.
 */
package app.crash.init;

import android.content.Context;

public abstract class ModuleInitializer {
    public boolean isExecInit = false;
    public boolean isExecReInit = false;

    public abstract void init(Context context);

    public abstract void reInit(Context context);
}
