package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

// The H5 game page's JS bridge: a page's call by method name reaches the game facade and its answer goes back to
// the page; file pages read no other files or origins. (The page's onCreate can't run in this build: its WebView-version
// pattern is a hidden string.)
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    @Test
    public void pageCallReachesFacade() {
        GameWebActivity page = Robolectric.buildActivity(GameWebActivity.class).get();
        GameWebActivity.JsBridge bridge = page.new JsBridge();

        assertEquals(Locale.getDefault().getLanguage(), bridge.h5CallJavaMethod("getLanguage", "{}", "{}"));
        assertNull(bridge.h5CallJavaMethod("noSuchMethod", "{}", "{}"));
    }

    @Test
    public void filePagesReadNoOtherFilesOrOrigins() {
        GameWebActivity page = Robolectric.buildActivity(GameWebActivity.class).get();
        WebView webView = new WebView(page);
        page.configureWebView(webView);

        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
    }
}
