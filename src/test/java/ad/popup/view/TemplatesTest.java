package ad.popup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ad.manager.AdEvents;
import ad.manager.AdHost2;
import ad.manager.AdParam;
import ad.manager.NativeAdProxy;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xd.xxshsj.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    private static NativeAdData data(Activity activity, AdParam adParam) {
        NativeAdData data = new NativeAdData(activity, adParam);
        data.setTitle("Castle Run");
        data.setDesc("Build the tallest tower");
        data.setButtonText("Play");
        data.setBigBitmap(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        return data;
    }

    private static AdHost2 hostOn(final Activity activity, final FrameLayout layer) {
        return new AdHost2() {
            @Override
            public void addADView(View view, String adType) {
                layer.addView(view);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public ViewGroup getParent() {
                return layer;
            }
        };
    }

    @Test
    public void anEmbeddedTemplateShowsTheAdsTextsAndTheHostHearsItShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEvents events = AdEvents.listen();
        AdParam adParam = AdEvents.ad(31, "banner", "e31");
        NativeAdData data = data(activity, adParam);
        final NativeAdView[] bound = new NativeAdView[1];
        data.setRegisterViewListener((adView, clickViews, layoutParams) -> bound[0] = adView);
        FrameLayout layer = new FrameLayout(activity);

        NativeAdView2 template = new NativeAdView2(activity, data);
        template.bindAd(hostOn(activity, layer));

        assertSame(template, layer.getChildAt(0));
        ViewGroup texts = template.getContentLayout();
        assertEquals("Castle Run", ((TextView) texts.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals("Build the tallest tower", ((TextView) texts.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("Play", ((TextView) texts.findViewById(R.id.tv_btn)).getText().toString());
        assertEquals(R.id.tv_tittle, NativeAdView.Builder.getTitleId(template.state));
        assertEquals(R.id.tv_btn, NativeAdView.Builder.getCtaId(template.state));
        assertTrue(bound[0] != null);
        assertTrue(events.has(31, AdParam.STATUS_ATTACHED));
    }

    @Test
    public void theSplashTemplateRegistersEachViewForWhatItShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdView splash = new SplashAdView(activity, data(activity, AdEvents.ad(34, "splash", "s34")));
        assertEquals(R.id.zui, NativeAdView.Builder.getDescId(splash.state));
        assertEquals(R.id.title_text, NativeAdView.Builder.getTitleId(splash.state));
        assertEquals(R.id.wpb, NativeAdView.Builder.getCtaId(splash.state));
    }

    @Test
    public void aFullScreenPopupRegistersItsIconTitleTextAndButtonForWhatTheyShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdParam adParam = AdEvents.ad(35, "plaque", "p35");
        adParam.put(AdParam.KEY_SUB_TYPE, "15");
        NativeAdData data = data(activity, adParam);
        data.setIconUrl("http://127.0.0.1:9/icon.png");
        // the window service's name is a hidden string (decoded empty): the page answers that name with its window manager
        ContextWrapper page = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return activity.getSystemService(name.isEmpty() ? Context.WINDOW_SERVICE : name);
            }
        };
        AdPopupView3 popup = new AdPopupView3(page, data);
        assertEquals(R.id.pf5, NativeAdView.Builder.getIconId(popup.state));
        assertEquals(R.id.title_text, NativeAdView.Builder.getTitleId(popup.state));
        assertEquals(R.id.zui, NativeAdView.Builder.getDescId(popup.state));
        assertEquals(R.id.wpb, NativeAdView.Builder.getCtaId(popup.state));
    }

    @Test
    public void closingATemplateTakesItAwayAndTheHostHearsTheClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEvents events = AdEvents.listen();
        AdParam adParam = AdEvents.ad(32, "banner", "e32");
        FrameLayout layer = new FrameLayout(activity);
        NativeAdView2 template = new NativeAdView2(activity, data(activity, adParam));
        template.bindAd(hostOn(activity, layer));

        template.dismiss();

        assertEquals(0, layer.getChildCount());
        assertTrue(events.has(32, AdParam.STATUS_CLOSED));
    }

    @Test
    public void aNativeAdWhoseSourceNamesNoTemplateFailsAndTheHostHearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdEvents events = AdEvents.listen();
        AdParam adParam = AdEvents.ad(33, "msg", "m33");
        adParam.put(AdParam.KEY_OPEN_TYPE, "plaque");
        NativeAdProxy.getInstance().putNativeData(33, data(activity, adParam));

        boolean shown = new ad.nativeview.manager.NativeAdManager().dispatchNativeAd(adParam, hostOn(activity, new FrameLayout(activity)));

        // the source and open-type names are hidden strings (decoded empty), so no template matches them
        assertFalse(shown);
        assertTrue(events.has(33, AdParam.STATUS_FAILED));
    }
}
