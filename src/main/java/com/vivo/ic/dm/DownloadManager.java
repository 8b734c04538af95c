package com.vivo.ic.dm;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The download engine: start(values) adds a download of values' uri into the configured folder and runs
 * it on a worker (GET, resumed from the bytes already there); pause / resume / cancel by id; each change
 * goes to the config's listener.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, DownloadInfo> downloads = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final Set<Long> running = new HashSet<>();
    private volatile DownloadConfig config;
    private ExecutorService executor;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(DownloadConfig config) {
        this.config = config;
        executor = Executors.newFixedThreadPool(GlobalConfigManager.getInstance().getConcurrentDownloadsAllowed());
    }

    public boolean isInit() {
        return config != null;
    }

    /** Adds a download; returns its id, or -1 when values name no uri or the engine isn't started. */
    public long start(ContentValues values) {
        String uri = values == null ? null : values.getAsString(Downloads.Impl.COLUMN_URI);
        if (!isInit() || TextUtils.isEmpty(uri)) {
            return -1;
        }
        String hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        long id = nextId.getAndIncrement();
        String name = TextUtils.isEmpty(hint) ? String.valueOf(id) : hint;
        DownloadInfo info = new DownloadInfo(id, uri, new File(config.downloadDir, name).getPath(), hint);
        synchronized (downloads) {
            downloads.put(id, info);
        }
        changed(info);
        if (config.autoStartDownload) {
            resume(id);
        } else {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
            changed(info);
        }
        return id;
    }

    /** The downloads whose uri or hint is one of selectionArgs (all when there are none). */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        synchronized (downloads) {
            for (DownloadInfo info : downloads.values()) {
                if (selectionArgs == null || selectionArgs.length == 0 || matches(info, selectionArgs)) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    private static boolean matches(DownloadInfo info, String[] args) {
        for (String arg : args) {
            if (arg != null && (arg.equals(info.getUri()) || arg.equals(info.getHint()))) {
                return true;
            }
        }
        return false;
    }

    private DownloadInfo get(long id) {
        synchronized (downloads) {
            return downloads.get(id);
        }
    }

    public void pause(long id) {
        DownloadInfo info = get(id);
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
            changed(info);
        }
    }

    public void resume(final long id) {
        final DownloadInfo info = get(id);
        boolean start;
        synchronized (running) {
            if (info == null || Downloads.Impl.isStatusSuccess(info.status) || info.status == Downloads.Impl.STATUS_RUNNING) {
                return;
            }
            info.status = Downloads.Impl.STATUS_RUNNING;
            start = running.add(id);
        }
        changed(info);
        if (!start) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean again = true;
                while (again) {
                    download(info);
                    synchronized (running) {
                        again = info.status == Downloads.Impl.STATUS_RUNNING;
                        if (!again) {
                            running.remove(id);
                        }
                    }
                }
            }
        });
    }

    public void cancel(long id) {
        DownloadInfo info;
        synchronized (downloads) {
            info = downloads.remove(id);
        }
        if (info != null) {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
            new File(info.getFileName()).delete();
            changed(info);
        }
    }

    private void download(DownloadInfo info) {
        File file = new File(info.getFileName());
        HttpURLConnection conn = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long have = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(info.getUri()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                info.status = code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_UNKNOWN_ERROR;
                changed(info);
                return;
            }
            info.currentBytes = append ? have : 0;
            long length = conn.getContentLength();
            info.totalBytes = length < 0 ? -1 : info.currentBytes + length;
            long lastReport = 0;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.status != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.currentBytes += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= config.progressGapMs) {
                        lastReport = now;
                        info.lastMod = now;
                        changed(info);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            info.status = Downloads.Impl.STATUS_SUCCESS;
            info.lastMod = System.currentTimeMillis();
            changed(info);
        } catch (Exception e) {
            info.status = Downloads.Impl.STATUS_UNKNOWN_ERROR;
            changed(info);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void changed(DownloadInfo info) {
        DownloadConfig c = config;
        if (c != null && c.listener != null) {
            c.listener.onDownloadChanged(info);
        }
    }
}
