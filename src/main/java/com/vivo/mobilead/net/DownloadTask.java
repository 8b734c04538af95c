package com.vivo.mobilead.net;

import android.content.Context;

import com.vivo.mobilead.cache.FileStore;
import com.vivo.mobilead.util.CacheFileUtils;

import java.util.Map;

/** A GET of a file (a template or script) into CacheFileUtils' cache; its result is the file's path. */
public class DownloadTask extends BaseRequest<String> {

    private final Context context;
    private final String fileName;

    public DownloadTask(Context context, String url, String fileName, RequestConfig config) {
        super(1, url, config);
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public String parse(HttpResponse response) throws RequestException {
        CacheFileUtils.createCacheDir(context);
        String path = CacheFileUtils.buildCachePath(context, getUrl(), fileName);
        if (response == null || response.inputStream == null || !FileStore.save(path, response.inputStream)) {
            throw new RequestException(40214, "file not stored");
        }
        return path;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
