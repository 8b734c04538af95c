package com.vivo.ic.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

/** The app download engine: a started download is fetched into the folder, its listener told each change, a cancel too. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private static final byte[] APK = new byte[20000];
    private NanoHTTPD server;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) i;
        }
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (!session.getUri().endsWith("/app.apk")) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
                }
                return newFixedLengthResponse(Response.Status.OK, "application/octet-stream",
                        new ByteArrayInputStream(APK), APK.length);
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static DownloadInfo waitDone(long id) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<DownloadInfo> all = DownloadManager.getInstance().queryDownloads(null, null, null);
            for (DownloadInfo info : all) {
                if (info.getId() == id && !Downloads.Impl.isDownloading(info.getStatus())) {
                    return info;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("download did not end");
    }

    @Test
    public void downloadIsFetchedAndReported() throws Exception {
        final List<Integer> statuses = new CopyOnWriteArrayList<>();
        final List<DownloadInfo> told = new CopyOnWriteArrayList<>();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        DownloadManager.getInstance().init(new DownloadConfig.Builder(dir.getPath())
                .setDataReportListener(new DownloadConfig.DataReportListener() {
                    @Override
                    public void onDownloadChanged(DownloadInfo info) {
                        statuses.add(info.getStatus());
                        told.add(info);
                    }
                }).build());
        String base = "http://127.0.0.1:" + server.getListeningPort();

        ContentValues ok = new ContentValues();
        ok.put(Downloads.Impl.COLUMN_URI, base + "/app.apk");
        ok.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "app.apk");
        DownloadInfo done = waitDone(DownloadManager.getInstance().start(ok));
        assertTrue(Downloads.Impl.isStatusSuccess(done.getStatus()));
        assertEquals(APK.length, done.getTotalBytes());
        assertArrayEquals(APK, Files.readAllBytes(new File(done.getFileName()).toPath()));
        assertTrue(statuses.contains(Downloads.Impl.STATUS_RUNNING));

        ContentValues missing = new ContentValues();
        missing.put(Downloads.Impl.COLUMN_URI, base + "/gone.apk");
        assertTrue(Downloads.Impl.isStatusError(waitDone(DownloadManager.getInstance().start(missing)).getStatus()));

        int toldBefore = Collections.frequency(told, done);
        DownloadManager.getInstance().cancel(done.getId());
        assertEquals(toldBefore + 1, Collections.frequency(told, done));

        assertEquals(-1, DownloadManager.getInstance().start(new ContentValues()));
    }
}
