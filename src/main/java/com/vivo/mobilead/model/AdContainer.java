package com.vivo.mobilead.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Holds an ad template for a view: the template context (VafContext) and the container view that shows the template's
 * root virtual view (none until a template is set).
 */
public class AdContainer {

    private static final class ContainerView extends FrameLayout implements IContainer {
        private ViewBase virtualView;

        ContainerView(Context context) {
            super(context);
        }

        @Override
        public ViewBase getVirtualView() {
            return virtualView;
        }
    }

    private final VafContext vafContext;
    private final ContainerView view;

    public AdContainer(Context context) {
        vafContext = new VafContext(context);
        view = new ContainerView(context);
    }

    /** Shows a template's root virtual view in the container. */
    public void setVirtualView(ViewBase virtualView) {
        view.virtualView = virtualView;
        view.removeAllViews();
        if (virtualView != null && virtualView.getNativeView() != null) {
            view.addView(virtualView.getNativeView());
        }
    }

    public View getView() {
        return view;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public void release() {
        setVirtualView(null);
    }
}
