/*
 * Implements AdParam.CloseListener. LoadListener installs it on the AdParam, and when that ad
 * closes it drops the ad's per-id entries in AdCloseListener and releases the tracked video view.
 */
package ad.nativead.splash;

import ad.manager.AdParam;

public class CloseCallback implements AdParam.CloseListener
{
    public final LoadListener loadListener;
    public CloseCallback (LoadListener loadListener)
    {
        this.loadListener = loadListener;
    }
    @Override
    public void onClosed ()
    {
        // Any Throwable is swallowed. If a removal throws, closeMsg is skipped for that close.
        try
        {
            loadListener.adCloseListener.mNativeViews.remove(loadListener.adParam.getAdId());
            loadListener.adCloseListener.mNativeBeans.remove(loadListener.adParam.getAdId());
            loadListener.adCloseListener.closeMsg(loadListener.adParam);
        }
        catch (Throwable throwable)
        {
        }
    }
}
