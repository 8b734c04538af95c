// Stand-in for the channel VirtualView fork (com.vivo.advv), not on Maven Central: the members the ad views use,
// handing on to android-all; no template engine (templates are named by hidden strings and are not loaded).
package com.vivo.advv.vaf.virtualview.core;

/** A native view a virtual view lays out through the com* calls. */
public interface IView {

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
