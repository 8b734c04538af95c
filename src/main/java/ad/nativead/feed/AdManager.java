/*
 * Decorates another MainThread ad, passing most calls to delegate while catching its events. When
 * the delegate is an ActionHandler, the constructor registers a WrapperListener with it. That sink
 * runs dispatchAdEvent, dispatchVideoStatus and dispatchPlayEvent in turn, stopping at the first
 * that returns true. The listeners these dispatchers call live here: setStatusListener keeps
 * adListener without forwarding it, and load records videoCallback before passing the call on.
 */
package ad.nativead.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.api.nativead.view.AdContainer;
import ads.sdk.callback.ActionHandler;
import ads.sdk.core.internal.event.Event;
import ads.sdk.callback.EventSink;
import ads.sdk.reward.RewardCallback;
import ads.sdk.core.internal.util.FeeInfo;

public class AdManager implements MainThread {
    /**
     * Target of all forwarded calls. It is never null-checked, so a null delegate fails on the
     * first forwarded call.
     */
    public MainThread delegate;
    public AdStatusListener adListener;
    public RewardCallback videoListener;
    public VideoCallback videoCallback;

    /**
     * With a delegate that is not an ActionHandler, no sink is registered, so none of the
     * listeners here ever receives an event.
     */
    public AdManager(MainThread delegate) {
        this.delegate = delegate;
        if (delegate instanceof ActionHandler) {
            ((ActionHandler) delegate).handle(new WrapperListener());
        }
    }

    /**
     * Returns true for the four handled types even if the payload is missing, which keeps later
     * dispatchers from seeing the event.
     */
    public static boolean dispatchAdEvent(AdManager mgr, Event event) {
        if (mgr.adListener == null) return false;
        
        switch (event.getType()) {
            case 103:
                mgr.adListener.onADExposed();
                return true;
            case 105: {
                // A listener that also implements AdViewClickListener gets clickView with the
                // clicked View instead of onADClicked. The View may be null if the event carries
                // none.
                if (mgr.adListener instanceof AdViewClickListener) {
                    AdViewClickListener closeListener = (AdViewClickListener) mgr.adListener;
                    View clickView = event.getData(View.class);
                    closeListener.clickView(clickView);
                } else {
                    mgr.adListener.onADClicked();
                }
                return true;
            }
            case 111:
                mgr.adListener.onADStatusChanged();
                return true;
            case 107: {
                // Converted with FeeInfo.of. A missing code still consumes the event.
                Integer errorCode = event.getData(Integer.class);
                if (errorCode != null) {
                    mgr.adListener.onADError(FeeInfo.of(errorCode));
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Driven by the callback recorded in load. Type 201 reads an Integer duration from the default
     * slot, and the other types carry no data.
     */
    public static boolean dispatchVideoStatus(AdManager mgr, Event event) {
        if (mgr.videoCallback == null) return false;
        
        int eventType = event.getType();
        switch (eventType) {
            case 210:
                mgr.videoCallback.onVideoReady();
                return true;
            case 202:
                mgr.videoCallback.onVideoStart();
                return true;
            case 203:
                mgr.videoCallback.onVideoResume();
                return true;
            case 204:
                mgr.videoCallback.onVideoPause();
                return true;
            case 205:
                mgr.videoCallback.onVideoStop();
                return true;
            case 206:
                mgr.videoCallback.onVideoCompleted();
                return true;
            case 208:
                mgr.videoCallback.onVideoClicked();
                return true;
            case 201:
                Integer duration = event.getData(Integer.class);
                if (duration != null) {
                    mgr.videoCallback.onVideoLoaded(duration);
                }
                return true;
            case 209:
                mgr.videoCallback.onVideoInit();
                return true;
            case 211:
                mgr.videoCallback.onVideoLoading();
                return true;
            case 207: {
                Integer code = event.getData(Integer.class);
                if (code != null) {
                    mgr.videoCallback.onVideoError(FeeInfo.of(code));
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Claims only type 304, and only when videoListener is non-null.
     */
    public static boolean dispatchPlayEvent(AdManager mgr, Event event) {
        if (mgr.videoListener == null) return false;
        
        if (event.getType() == 304) {
            mgr.videoListener.onRewardGranted();
            return true;
        }
        return false;
    }

    /**
     * Deliberately not forwarded, so the delegate's prepare is never reached through this wrapper.
     */
    @Override
    public void prepare() {
    }

    @Override
    public void startLoad() {
        delegate.startLoad();
    }

    @Override
    public void setPosition(int position) {
        delegate.setPosition(position);
    }

    @Override
    public int getPosition() {
        return delegate.getPosition();
    }

    @Override
    public List<String> getTags() {
        return delegate.getTags();
    }

    @Override
    public Map<String, Object> getExtras() {
        return delegate.getExtras();
    }

    /**
     * Kept locally for dispatchAdEvent, and not passed to the delegate.
     */
    @Override
    public void setStatusListener(AdStatusListener listener) {
        this.adListener = listener;
    }

    @Override
    public void resume() {
        delegate.resume();
    }

    @Override
    public void setMuted(boolean deactivate) {
        delegate.setMuted(deactivate);
    }

    @Override
    public int getDuration() {
        return delegate.getDuration();
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public String getDesc() {
        return delegate.getDesc();
    }

    @Override
    public String getIconUrl() {
        return delegate.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return delegate.getImgUrl();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public boolean isValid() {
        return delegate.isValid();
    }

    /**
     * Stored before forwarding, so video events raised during the delegate's load already find the
     * callback.
     */
    @Override
    public void load(AdMediaView size, AdRequest request, VideoCallback listener) {
        this.videoCallback = listener;
        delegate.load(size, request, listener);
    }

    @Override
    public void render(Context context, AdContainer iconContainer, FrameLayout.LayoutParams nativeFrames, List<View> list) {
        delegate.render(context, iconContainer, nativeFrames, list);
    }

    @Override
    public int getAdType() {
        return delegate.getAdType();
    }

    @Override
    public void recycle() {
        delegate.recycle();
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    /**
     * Inner class, so each dispatcher gets the enclosing manager and reads its current listeners
     * at event time.
     */
    public class WrapperListener implements EventSink {
        @Override
        public void dispatch(Event event) {
            if (dispatchAdEvent(AdManager.this, event)) {
                return;
            }
            if (dispatchVideoStatus(AdManager.this, event)) {
                return;
            }
            if (dispatchPlayEvent(AdManager.this, event)) {
                return;
            }
        }
    }
}
