// Stand-in for the channel VirtualView fork (com.vivo.advv), not on Maven Central: the members the ad views use,
// handing on to android-all; no template engine (templates are named by hidden strings and are not loaded).
package com.vivo.advv.vaf.virtualview.view.line;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A virtual divider line shown by a native view. */
public class NativeLine extends ViewBase {

    protected final View mNative;

    public NativeLine(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new View(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return mNative;
    }
}
