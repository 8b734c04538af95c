package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A click on a web ad opens its landing page in the SDK's web page. (The ad's field names are hidden strings,
 * which come out empty: every field of this ad reads the one value 1 - a web ad of the SDK's own page.)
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
}
