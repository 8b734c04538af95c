package com.vivo.mobilead.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The material cache: a material stored for its url is found and read back; the disk cache keeps to its size. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

    private static void store(DiskLruCache disk, String key, byte[] data) throws IOException {
        DiskLruCache.Editor editor = disk.a(key);
        OutputStream out = editor.a(0);
        out.write(data);
        out.close();
        editor.b();
    }

    @Test
    public void cachedMaterialIsFound() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResourceCache cache = ResourceCache.getInstance();
        cache.init(context);
        String url = "http://127.0.0.1/ad/cover.png";
        byte[] data = {1, 2, 3, 4, 5};
        assertFalse(cache.containsData(url));

        assertTrue(cache.putData(url, new ByteArrayInputStream(data)));

        assertTrue(cache.containsData(url));
        assertArrayEquals(data, cache.readBytes(url));
        assertFalse(cache.containsData("http://127.0.0.1/ad/other.png"));

        // an empty material reads back empty (a read into no room would wait for ever)
        String empty = "http://127.0.0.1/ad/empty.png";
        assertTrue(cache.putData(empty, new ByteArrayInputStream(new byte[0])));
        FutureTask<byte[]> read = new FutureTask<>(() -> cache.readBytes(empty));
        Thread reader = new Thread(read);
        reader.setDaemon(true);
        reader.start();
        assertArrayEquals(new byte[0], read.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void diskCacheDropsTheEntryUsedLongestAgo() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        DiskLruCache disk = DiskLruCache.a(dir, 1, 1, 10);
        store(disk, "old", new byte[6]);
        disk.a("old", 0).setLastModified(System.currentTimeMillis() - 60000);
        store(disk, "new", new byte[6]);

        assertNull(disk.b("old"));
        DiskLruCache.Snapshot kept = disk.b("new");
        assertTrue(kept != null && kept.b(0) == 6);
        kept.close();
        DiskLruCache.Editor unfinished = disk.a("half");
        unfinished.a(0).close();
        assertNull(disk.b("half"));
    }
}
