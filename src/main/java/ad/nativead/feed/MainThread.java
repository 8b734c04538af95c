package ad.nativead.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import ads.sdk.core.api.nativead.view.AdContainer;
import ads.sdk.core.internal.request.AdRequest;

/** A native ad's data and its control, as the plug-in hands it out (AdManager wraps one). */
public interface MainThread {
    void prepare();
    void startLoad();
    void setPosition(int position);
    int getPosition();
    List<String> getTags();
    Map<String, Object> getExtras();
    void setStatusListener(AdStatusListener listener);
    void resume();
    void setMuted(boolean muted);
    int getDuration();
    void destroy();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    String getTitle();
    boolean isValid();
    void load(AdMediaView mediaView, AdRequest request, VideoCallback listener);
    void render(Context context, AdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);
    int getAdType();
    void recycle();
    int getWidth();
    boolean isReady();
}
