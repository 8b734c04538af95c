// Stand-in for the channel VirtualView fork (com.vivo.advv), not on Maven Central: the members the ad views use,
// handing on to android-all; no template engine (templates are named by hidden strings and are not loaded).
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual view: attributes set by key, a visibility (1 shown, 0 invisible, 2 gone), a name it is found by, children,
 * and the native view it shows through.
 */
public abstract class ViewBase {

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public static final int VISIBLE = 1;
    public static final int INVISIBLE = 0;
    public static final int GONE = 2;

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1f;
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mVisibility = VISIBLE;
    protected final List<ViewBase> mChildren = new ArrayList<>();
    protected int mAutoDimX;
    protected int mAutoDimY;
    protected boolean mAutoDL;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void reset() {
    }

    /** The native view this virtual view shows through (none for a pure virtual view). */
    public View getNativeView() {
        return null;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void addChild(ViewBase child) {
        mChildren.add(child);
    }

    /** This view or the first descendant of the name. */
    public ViewBase findViewBaseByName(String name) {
        if (name != null && name.equals(mName)) {
            return this;
        }
        for (ViewBase child : mChildren) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isClickable() {
        return mAction != null;
    }

    public boolean isLongClickable() {
        return false;
    }

    /** Whether a click on this view downloads the app by itself (set by the template). */
    public boolean isAutoDL() {
        return mAutoDL;
    }

    /** Applies the visibility once the template is bound (to the native view, if any) and returns it. */
    public int decideFinalVisibility() {
        setVisibility(mVisibility);
        return mVisibility;
    }

    public int getWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getWidth();
    }

    public int getHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getHeight();
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    public void setAutoDimX(int autoDimX) {
        mAutoDimX = autoDimX;
    }

    public void setAutoDimY(int autoDimY) {
        mAutoDimY = autoDimY;
    }

    public boolean isRtl() {
        View view = getNativeView();
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    protected static int rp2px(float rp) {
        return Utils.rp2px(rp);
    }

    protected static int rp2px(int rp) {
        return Utils.rp2px(rp);
    }
}
