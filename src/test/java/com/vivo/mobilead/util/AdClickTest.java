package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.util.view.ButtonFormatter;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A click on a web ad opens its landing page in the SDK's web page. (The ad's field names are hidden strings,
 * which come out empty: every field of this ad reads the one value 1 - a web ad of the SDK's own page.)
 * A banner's and an interstitial's click go the same way (their loaded ad is set as their load would: no ad server answers);
 * a banner shown again after it was taken off the screen counts one show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    @Test
    public void clickOnWebAdOpensItsLandingPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel ad = new AdModel(new JSONObject().put("", 1));

        AdActionHandler.handleAdClickDefault(activity, ad, new ClickInfo());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VivoADSDKWebView.class.getName(), started.getComponent().getClassName());
    }

    private final List<String> heard = new ArrayList<>();

    /** A listener of the given type that notes the name of each call. */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        }));
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void bannerAndInterstitialClicksOpenTheLandingPageAndABannerShowsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel ad = new AdModel(new JSONObject().put("", 1));
        Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

        UnifiedVivoBannerAd banner = new UnifiedVivoBannerAd(activity, null, listener(UnifiedVivoBannerAdListener.class));
        set(banner, "adModel", ad);
        Method createView = UnifiedVivoBannerAd.class.getDeclaredMethod("createView", Bitmap.class);
        createView.setAccessible(true);
        View bannerView = (View) createView.invoke(banner, picture);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bannerView);
        content.removeView(bannerView);
        content.addView(bannerView);
        bannerView.performClick();
        assertEquals(VivoADSDKWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UnifiedVivoInterstitialAd interstitial = new UnifiedVivoInterstitialAd(activity, null,
                listener(UnifiedVivoInterstitialAdListener.class));
        set(interstitial, "adModel", ad);
        set(interstitial, "image", picture);
        interstitial.showAd();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals(VivoADSDKWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[onAdShow, onAdClick, onAdShow, onAdClick]", heard.toString());
    }

    /** What a click report says of the clicked view: its alpha, and whether it is on screen at all. */
    @Test
    public void aPlainButtonHasItsAlphaAndOneMovedOffItsParentIsNotVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        assertEquals(100, ButtonFormatter.getMinAncestorAlpha(button));

        FrameLayout.LayoutParams away = new FrameLayout.LayoutParams(50, 50);
        away.leftMargin = 5000;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, away);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IdUtils.isVisibleAtLeast(button, 50));
    }
}
