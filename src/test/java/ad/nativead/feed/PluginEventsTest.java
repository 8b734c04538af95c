package ad.nativead.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import ad.reward.page.AdCloseListener;
import ad.reward.page.RewardVideoAd;
import ads.sdk.comm.plugin.impl.data.RewardAdData;
import ads.sdk.comm.plugin.impl.global.store.ObjectStore;
import ads.sdk.comm.plugin.impl.model.AdType;
import ads.sdk.comm.plugin.impl.video.RewardVideoModule;
import ads.sdk.core.internal.event.Event;
import app.ad.util.ErrorInfo;
import app.image.decode.AdPlacementKeyResolver;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other network's plug-in layer: its events reach the right listener, its reward ad refuses a show it can't make. */
@RunWith(RobolectricTestRunner.class)
public class PluginEventsTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void feedEventsReachTheirListenerAndAClosedAdIsReleased() {
        AdInfo.NativeAdListener listener = (AdInfo.NativeAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdInfo.NativeAdListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args[0] instanceof ErrorInfo ? " " + ((ErrorInfo) args[0]).getCode() : ""));
                    return null;
                });
        AdInfo.ListenerAdapter adapter = new AdInfo.ListenerAdapter(listener);
        adapter.rewardListener = params -> heard.add("reward " + params.get("transId"));
        adapter.dispatch(new Event(106, (FeeInfoManager) () -> heard.add("released")));
        adapter.dispatch(new Event(104, "t1"));
        adapter.dispatch(new Event(101, 5004));
        adapter.dispatch(new Event(999));
        new AdInfo(RuntimeEnvironment.getApplication(), null, "p1", listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onADClosed", "released", "reward t1", "onNoAD 5004", "onNoAD 2001"), heard);
    }

    @Test
    public void aRewardAdShowsNothingWithoutActivityAdOrWhileShowingAndSendsAVideoAdToItsModule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd ad = new RewardVideoAd();
        ad.eventDispatcher = event -> heard.add(event.getType() + " " + event.getData(Integer.class));
        ad.showAd(null);
        ad.showAd(activity);
        ad.adItem = new RewardAdData();
        ad.loading = true;
        ad.showAd(activity);
        ad.loading = false;
        ad.adItem.objectId = "video-1";
        ad.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("107 4001", "107 4014", "107 4015"), heard);
        assertNotNull(ObjectStore.get("video-1", RewardVideoModule.class).callback);
    }

    // Shown as a page, the ad opens its page; its show is not reported while the page has not loaded.
    @Test
    public void aRewardPageOpensBeforeItHasLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd ad = new RewardVideoAd();
        ad.adType = AdCloseListener.PAGE;
        ad.adItem = new RewardAdData();
        ad.adItem.objectId = "page-1";
        ad.showAd(activity);

        assertEquals("rewardPage", shadowOf(activity).getNextStartedActivity().getStringExtra("gdt_activity_delegate_name"));
    }

    @Test
    public void aBannerPlacementGetsTheDefaultKey() {
        assertEquals(50, AdPlacementKeyResolver.resolvePlacementKey(AdType.UNIFIED_BANNER, "p1"));
    }
}
