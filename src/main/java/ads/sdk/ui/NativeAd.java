/*
 * Native ad contract extending AdInfo with three listener setters, style, layout mode and raw
 * image bytes, plus preparation, impression recording, and binding, attaching or rendering into a
 * ViewGroup with matching unbind and detach calls.
 */
package ads.sdk.ui;

import android.view.ViewGroup;

import app.ad.config.ConfigPlaceholder;
import ads.sdk.callback.EventSink;
import ads.sdk.core.internal.command.CommandRunner;

public interface NativeAd extends AdInfo {
    void bindTo(ViewGroup container);
    void setImageData(byte[] data);
    void setLayoutMode(int mode);
    void unbind();
    void setAdListener(ConfigPlaceholder listener);
    void prepare();
    void setListener(EventSink listener);
    void setViewListener(CommandRunner listener);
    void setStyle(int style);
    void recordImpression();
    void attachTo(ViewGroup container);
    void detachFrom(ViewGroup container);
    void renderInto(ViewGroup container);
}
