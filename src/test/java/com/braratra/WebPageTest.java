package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.text.codec.StringDecoder;

// The in-app web page: a failed load shows the error page, and "reload" hides it and loads the page again.
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void errorPageAndReload() {
        String url = "http://127.0.0.1:1/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // the page's address, under the extra's (hidden) name as the activity reads it
        intent.putExtra(StringDecoder.decode(new byte[]{}, 158), url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.GONE, page.errorLayout.getVisibility());

        WebViewClient client = web.getWebViewClient();
        client.onReceivedError(page.webView, -2, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());

        page.reloadText.performClick();
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(url, web.getLastLoadedUrl());
    }
}
