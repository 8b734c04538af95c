package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.router.ActivityRouter;

// The in-app web page the game opens: a failed load shows the error page, and "reload" hides it and loads it again;
// a secure page loads no plain-HTTP content.
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void errorPageAndReload() {
        String url = "http://127.0.0.1:1/page.html";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.sharedInstance().openPage(game, url);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());

        WebViewClient client = web.getWebViewClient();
        client.onReceivedError(page.webView, -2, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());

        page.reloadText.performClick();
        assertEquals(View.GONE, page.errorLayout.getVisibility());
        assertEquals(url, web.getLastLoadedUrl());

        boolean[] cancelled = {false};  // a certificate error cancels the load (else it waits for ever)
        client.onReceivedSslError(page.webView, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_EXPIRED, (SslCertificate) null, url));
        assertTrue(cancelled[0]);
    }

    // A download's prompt closed with the back key comes again for the next download.
    @Test
    public void aDownloadPromptClosedWithBackComesAgain() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.sharedInstance().openPage(game, "http://127.0.0.1:1/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        downloads.onDownloadStart("http://127.0.0.1:1/game.apk", "", "", "", 0);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        downloads.onDownloadStart("http://127.0.0.1:1/game.apk", "", "", "", 0);
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Opened with no extras (as PopupManager opens it): no address, so a toast and the page closes.
    @Test
    public void noAddressClosesThePage() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
    }
}
