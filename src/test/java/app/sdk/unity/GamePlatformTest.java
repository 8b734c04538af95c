package app.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.xd.xxshsj.vivo.R;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GamePlatformTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private UnityOutput unity;
    private NanoHTTPD server;
    private final Map<String, String> received = new HashMap<>();

    @Before
    public void startGame() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        unity = new UnityOutput();
        // The game's own account server, on the address the game gives with setGameSystemUrl.
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    session.parseBody(received);
                } catch (Exception e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "");
                }
                return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"code\":0,\"userId\":\"u-7\"}");
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    @After
    public void closeGame() {
        server.stop();
        unity.close();
        controller.pause().stop().destroy();
    }

    @Test
    public void notificationCarriesTheAppIconAndTheVersionIsTheManifests() {
        game.notifyNotification(5, "time to play", 0, 0, new HashMap<String, String>());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(nm).getNotification(5);
        assertEquals(R.drawable.app_icon, notification.getSmallIcon().getResId());
        assertEquals("1.0", game.getVerName());
    }

    @Test
    public void gameSystemLoginReachesTheGamesServerAndBringsTheAnswerBack() throws Exception {
        game.setGameSystemUrl("http://127.0.0.1:" + server.getListeningPort() + "/game");
        game.gameSystemLogin("alice", "pw", "Alice", 1, 3, 100, 0, "{}", "", "", "sig");
        String message = unity.await("u-7", 5000);
        assertNotNull(message);
        assertTrue(message.startsWith("1001"));
        JSONObject body = new JSONObject(received.get("postData"));
        assertEquals("alice", body.getString("account"));
        assertEquals(1001, body.getInt("code"));
    }

    @Test
    public void gameSystemReportWithoutAServerBringsTheFailureBack() throws Exception {
        game.setGameSystemUrl("http://127.0.0.1:1/none");
        game.gameSystemReport("u-7", 1, 3, 100, "{}", "", "sig");
        String message = unity.await("2001", 5000);
        assertNotNull(message);
        assertTrue(message.contains("\"code\":0"));
    }

    @Test
    public void cashOutInvitePvpAndRankHaveNoServerAndAnswerFailure() throws Exception {
        game.netCashLogin();
        game.inviteShare();
        game.pvpLogin("u-7", "Alice", "");
        game.sumbitRankData("score", 10, 1, 0, 0);
        assertNotNull(unity.await("-1netCashLogin", 5000));
        assertNotNull(unity.await("-1inviteShare", 5000));
        assertNotNull(unity.await("-1pvpLogin", 5000));
        assertNotNull(unity.await("-1sumbitRankData", 5000));
    }
}
