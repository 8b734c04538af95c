package com.vivo.mobilead.download;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/** The app downloads in progress, by download url. */
public class DownloadRegistry {

    private static final DownloadRegistry INSTANCE = new DownloadRegistry();

    private final ConcurrentHashMap<String, AppDownloadHandler> handlers = new ConcurrentHashMap<>();

    public static DownloadRegistry getInstance() {
        return INSTANCE;
    }

    public AppDownloadHandler get(String url) {
        return url == null ? null : handlers.get(url);
    }

    public void put(String url, AppDownloadHandler handler) {
        if (url != null && handler != null) {
            handlers.put(url, handler);
        }
    }

    public void remove(String url) {
        if (url != null) {
            handlers.remove(url);
        }
    }

    public Collection<AppDownloadHandler> all() {
        return handlers.values();
    }
}
