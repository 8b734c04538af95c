package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;

import com.vivo.mobilead.database.ReportRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;

/** The report queue: a report the server refuses stays queued, counted, and is sent again with the next. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private final AtomicInteger hits = new AtomicInteger();
    private volatile NanoHTTPD.Response.Status answer = NanoHTTPD.Response.Status.INTERNAL_ERROR;
    private NanoHTTPD server;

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
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void failedReportStaysQueuedAndIsSentAgain() {
        ReportRequest report = new ReportRequest("http://127.0.0.1:" + server.getListeningPort() + "/show", "test");

        assertEquals(1, ReportManager.getInstance().sendQueued(report));
        assertEquals(1, report.getFlag());

        answer = NanoHTTPD.Response.Status.OK;
        assertEquals(0, ReportManager.getInstance().sendQueued(null));
        assertEquals(2, hits.get());
    }

    @Test
    public void reportTriedTooOftenIsDropped() {
        ReportRequest report = new ReportRequest("http://127.0.0.1:" + server.getListeningPort() + "/click", "test");
        report.setFlag(ReportManager.MAX_TRIES - 1);

        assertEquals(0, ReportManager.getInstance().sendQueued(report));
        assertEquals(ReportManager.MAX_TRIES, report.getFlag());
    }
}
