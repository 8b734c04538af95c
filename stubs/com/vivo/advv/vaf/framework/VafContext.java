// Stand-in for the channel VirtualView fork (com.vivo.advv), not on Maven Central: the members the ad views use,
// handing on to android-all; no template engine (templates are named by hidden strings and are not loaded).
package com.vivo.advv.vaf.framework;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.event.EventManager;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class VafContext {

    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final EventManager eventManager = new EventManager();
    private final ViewManager viewManager = new ViewManager();

    public VafContext(Context context) {
        this.context = context;
    }

    /** The context native views are built with. */
    public Context forViewConstruction() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }
}
