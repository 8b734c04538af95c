package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.ReportRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

/**
 * The report queue (database.DatabaseManager): a report the server refuses stays queued and is sent again when the
 * SDK starts next. The queue's table names are hidden strings, so the test holds its rows as the table would.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private final AtomicInteger hits = new AtomicInteger();
    private volatile NanoHTTPD.Response.Status answer = NanoHTTPD.Response.Status.INTERNAL_ERROR;
    private NanoHTTPD server;
    private final Queue queue = new Queue();
    private Object realQueue;

    /** DatabaseManager with its rows in memory: queryAllItems raises each row's try count, as the SQL one does. */
    private static class Queue extends DatabaseManager {
        final List<ReportRequest> rows = new CopyOnWriteArrayList<>();
        final List<ReportRequest> kept = new CopyOnWriteArrayList<>();
        volatile boolean opened;

        @Override
        public synchronized void init(Context context) {
            opened = true;
        }

        @Override
        public void insertItem(ReportRequest request) {
            rows.add(request);
        }

        @Override
        public void updateItem(ReportRequest request) {
            kept.add(request);
        }

        @Override
        public void deleteItem(ReportRequest request) {
            rows.remove(request);
        }

        @Override
        public List<ReportRequest> queryAllItems() {
            for (ReportRequest r : rows) {
                r.setFlag(r.getFlag() + 1);
            }
            return new ArrayList<>(rows);
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                hits.incrementAndGet();
                return newFixedLengthResponse(answer, MIME_PLAINTEXT, "");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        realQueue = field(DatabaseManager.class, "instance").get(null);
        field(DatabaseManager.class, "instance").set(null, queue);
    }

    @After
    public void stopServer() throws Exception {
        field(DatabaseManager.class, "instance").set(null, realQueue);
        server.stop();
    }

    @Test
    public void refusedReportIsQueuedAndSentAgainWhenTheSdkStartsNext() throws Exception {
        final ReportRequest report = new ReportRequest("http://127.0.0.1:" + server.getListeningPort() + "/show", "test");
        ReportManager.getInstance().submit(report);
        await(() -> queue.kept.contains(report));
        assertEquals(1, hits.get());
        assertEquals(1, queue.rows.size());

        answer = NanoHTTPD.Response.Status.OK;
        field(AdManager2.class, "context").set(AdManager2.getInstance(), null);
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        await(() -> queue.rows.isEmpty());

        assertTrue(queue.opened);
        assertEquals(2, hits.get());
        assertEquals(0, queue.rows.size());
    }

    @Test
    public void reportTriedTooOftenIsDropped() throws Exception {
        ReportRequest report = new ReportRequest("http://127.0.0.1:" + server.getListeningPort() + "/click", "test");
        report.setFlag(ReportManager.MAX_TRIES - 1);
        queue.rows.add(report);

        ReportManager.getInstance().init(RuntimeEnvironment.getApplication());
        await(() -> queue.rows.isEmpty());

        assertEquals(1, hits.get());
        assertEquals(0, queue.rows.size());
        assertTrue(queue.kept.isEmpty());
    }
}
