package com.vivo.mobilead.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;

/**
 * The ad web views' client: web pages (http, https) load in the view; a link of another scheme (an app's deep link,
 * a market link) is handed to the app that opens it.
 */
public class AdWebViewClient extends WebViewClient {

    private final Context context;

    public AdWebViewClient(Context context, WebView webView, View adView, boolean fullScreen, boolean vivoInternal) {
        this(context, webView, adView, fullScreen, vivoInternal, null);
    }

    public AdWebViewClient(Context context, WebView webView, View adView, boolean fullScreen, boolean vivoInternal, AdModel adModel) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || uri.getScheme() == null || "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app takes the link: the page stays as it is
        }
        return true;
    }
}
