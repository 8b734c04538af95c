package com.vivo.mobilead.unified.base.view.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VideoWebViewTest {

    @Test
    public void thePageHearsOnceThatPlaybackPassedTheTimeItAskedFor() throws Exception {
        // the model's and the page's keys are hidden strings (decoded empty), so "" names every field
        AdModel ad = new AdModel(new JSONObject().put("", new JSONObject().put("url", "about:blank")));
        VideoWebView view = new VideoWebView(RuntimeEnvironment.getApplication(), false);
        view.loadAd(ad, "about:blank");
        ShadowWebView web = Shadows.shadowOf(view);
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("");

        bridge.requestVideoCallback(new JSONObject().put("", new JSONObject().put("", 5)).toString());
        view.onVideoProgress(4, 10);
        ShadowLooper.idleMainLooper();
        assertNull(web.getLastEvaluatedJavascript());

        view.onVideoProgress(6, 10);
        ShadowLooper.idleMainLooper();
        JSONObject message = new JSONObject(web.getLastEvaluatedJavascript());
        assertEquals("{\"\":5}", message.getString("callbackId"));
        assertEquals(0, message.getInt("status"));

        view.evaluateJavascript("mark", null);
        view.onVideoProgress(8, 10);
        ShadowLooper.idleMainLooper();
        assertEquals("mark", web.getLastEvaluatedJavascript());
    }
}
