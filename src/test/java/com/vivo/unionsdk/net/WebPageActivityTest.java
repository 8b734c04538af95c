package com.vivo.unionsdk.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web login/cashier page opens, follows and bridges only trusted addresses. */
@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    @Test
    public void anUntrustedPageIsNeitherLoadedNorBridged() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("", "https://pay.attacker.example/cashier");  // the page's parameter names are hidden strings
        WebPageActivity page = new WebPageActivity(host, params);
        page.onCreate();

        WebView webView = WebPageActivity.getWebView(page);
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getJavascriptInterface(""));
        assertNull(WebPageActivity.getTrustedUrl(page));
        // a link to a page outside the list is not followed (true: the web view does not load it)
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.example.com/help"));
        for (String url : new String[]{"https://pay.attacker.example/", "https://user@pay.attacker.example/",
                "javascript:alert(1)", "file:///data/data/app/cookies", ""}) {
            assertFalse(url, WebPageActivity.isAllowedUrl(page, url));
            assertFalse(url, UrlValidator.isAllowedUrl(url));
        }
    }
}
