/*
 * Callbacks for ad state, click, error and exposure events, fed by AdManager.dispatchAdEvent.
 */
package ad.nativead.feed;

import app.ad.util.ErrorInfo;

public interface AdStatusListener {
    /**
     * 广告状态改变通知
     */
    void onADStatusChanged();

    /**
     * 广告点击回调
     */
    void onADClicked();


    void onADError(ErrorInfo errorInfo);

    /**
     * 广告曝光回调
     */
    void onADExposed();

}
