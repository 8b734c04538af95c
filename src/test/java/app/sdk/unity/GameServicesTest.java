package app.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import analytics.events.SessionTracker;
import app.account.session.UnionSdkManager;
import analytics.events2.Callback2;
import app.text.codec.StringDecoder;
import app.launch.EventPayload;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private UnityOutput unity;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        unity = new UnityOutput();
    }

    @After
    public void closeGame() {
        unity.close();
        controller.pause().stop().destroy();
    }

    private void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameAsksForAnAdAndHearsTheResult() throws Exception {
        // the host's ad switch is off (its stand-in's default; another test may have turned it on)
        com.sztz.agh.xxy.wqe.xxx.Utils.setProperty("fxWpsLENloudgUHnWI", "0");
        game.openAd("banner");
        String message = unity.await("\"name\":\"banner\"", 10000);
        assertNotNull(message);
        assertTrue(message.contains("\"result\":1"));
    }

    public static class PayResults {
        public final List<Object[]> heard = new ArrayList<>();

        @Subscribe
        public void onResult(EventPayload payload) {
            if (payload.getCode() == 11) {
                heard.add(payload.getArgs());
            }
        }
    }

    @Test
    public void gameOrdersAnItemAndHearsUnpaid() throws Exception {
        PayResults results = new PayResults();
        EventBus.getDefault().register(results);
        game.orderPay(42, 600, "T-1", "order-42", 0, "", "", "order-42");
        assertNotNull(unity.await("order-42", 6000));
        EventBus.getDefault().unregister(results);
        // the handler reads its second argument as the int pay code (GetPayList, ClearPayList(int)): the goods id
        assertEquals(42, Integer.parseInt((String) results.heard.get(0)[1]));
        assertEquals(0, game.GetPayList().length);
        assertEquals(0, game.GetLostTradeIdList().length);
    }

    @Test
    public void gameSendsEventsAndLevels() throws Exception {
        final List<String> heard = new ArrayList<>();
        SessionTracker.obtain().addEventListener("game", new Callback2() {
            @Override
            public void onCallBack(String key, String value) {
                heard.add(value);
            }
        });
        game.TJCustomEvent("open_shop");
        game.startLevel("7");
        idle();
        assertTrue(heard.toString(), heard.contains("7"));
        // events go out on EventHub's own dispatch thread
        for (int i = 0; i < 150 && !heard.contains("open_shop"); i++) {
            Thread.sleep(20);
        }
        assertTrue(heard.toString(), heard.contains("open_shop"));
    }

    @Test
    public void gameAsksForTheUserInfoAndHearsTheTokenOnceTheLoginHasIt() throws Exception {
        UnionSdkManager.getInstance().setToken(null);
        game.getUserInfo(0);
        // the login's token arrives while UnionSdkManager.fetchToken waits
        UnionSdkManager.getInstance().setToken("token-9");
        assertNotNull(unity.await("token-9", 5000));
    }

    @Test
    public void gameOpensAPage() {
        game.openUrl("https://127.0.0.1/help");
        idle();
        Intent started = Shadows.shadowOf(game.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.braratra.WebViewActivity", started.getComponent().getClassName());
    }

    @Test
    public void gameOpensASurvey() {
        game.openSurveyH5("http://127.0.0.1/survey");
        idle();
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals("com.survey.SurveyActivity", started.getComponent().getClassName());
        // read under the name AppNavigator gives it (a hidden string)
        assertEquals("http://127.0.0.1/survey", started.getStringExtra(StringDecoder.decodeText(new byte[]{}, 24)));
    }

    @Test
    public void gameRedeemsACdKey() throws Exception {
        // (the key dialog itself can't be built: it asks for its inflater by a hidden service name)
        game.useCDKey("ABC123");
        String message = unity.await("ABC123", 5000);
        assertNotNull(message);
        assertTrue(message.contains("-1"));
    }

    @Test
    public void gameShowsToastAndTipDialogAndAsksForPermissions() throws Exception {
        game.showToast("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        game.showTipDialog("Notice", "Server maintenance");
        idle();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Server maintenance", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());

        game.requestPermissions("android.permission.READ_PHONE_STATE");
        idle();
        assertEquals("android.permission.READ_PHONE_STATE",
                Shadows.shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void gameAsksToExit() {
        game.openExitGame();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
