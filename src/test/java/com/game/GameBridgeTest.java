package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

    // The page asks to leave from the bridge's own thread; with no exit screen of the pay channel the game's own
    // dialog asks, shown on the UI thread.
    @Test
    public void anExitAskedFromThePageShowsTheDialogOnTheUiThread() throws Exception {
        GameWebActivity page = Robolectric.buildActivity(GameWebActivity.class).get();
        page.hostActivity = page;
        final GameWebActivity.JsBridge bridge = page.new JsBridge();
        final Throwable[] failure = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                bridge.exitGame();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failure[0]);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
