package app.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import ad.manager.AdEvents;
import ad.manager.AdParam;
import analytics.events.SessionTracker;
import app.account.session.UnionSdkManager;
import analytics.events2.Callback2;
import app.text.codec.StringDecoder;
import app.launch.EventPayload;
import app.launch.ServerConfig;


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

    /** What the facade posts to the game's handlers; after 10 answers the game stops hearing them (an endless loop). */
    public class Posted {
        final List<Object> posted = new ArrayList<>();
        final List<EventPayload> payloads = new ArrayList<>();

        @Subscribe
        public void onAdEvent(ServerConfig event) {
            posted.add(event.toString());
        }

        @Subscribe
        public void onEvent(EventPayload event) {
            posted.add(event.getCode());
            payloads.add(event);
            if (posted.size() == 10) {
                EventBus.getDefault().unregister(game);
            }
        }
    }

    private Posted listen() {
        Posted events = new Posted();
        EventBus.getDefault().register(events);
        return events;
    }

    @Test
    public void gameAsksForAnAdThatFailsBeforeAnyAdIsMade() throws Exception {
        // the host's ad switch is off (its stand-in's default; another test may have turned it on)
        com.sztz.agh.xxy.wqe.xxx.Utils.setProperty("fxWpsLENloudgUHnWI", "0");
        Posted events = listen();
        game.openAd("banner");
        idle();
        EventBus.getDefault().unregister(events);
        // the request stops before any ad is made, so the failure carries no ad type
        assertTrue(events.posted.toString(), events.posted.contains("{\"name\":\"banner\",\"type\":\"\",\"result\":1,\"event\":3}"));
    }

    private static AdParam ad(int id, String type, String name) {
        AdParam ad = AdEvents.ad(id, type, "slot" + id);
        ad.put(AdParam.KEY_TARGET, name);
        return ad;
    }

    @Test
    public void gameHearsTheAdsTypeAndWhetherTheRewardWasGiven() throws Exception {
        ad(171, "video", "v171").notifyClose();
        String early = unity.await("\"name\":\"v171\"", 5000);
        assertEquals("{\"name\":\"v171\",\"type\":\"video\",\"result\":1,\"event\":3}", early);

        AdParam rewarded = ad(172, "video", "v172");
        rewarded.notifyReward();
        rewarded.notifyClose();
        assertTrue(unity.await("\"name\":\"v172\"", 5000).contains("\"result\":0"));

        ad(173, "plaque", "p173").notifyClose();
        assertEquals("{\"name\":\"p173\",\"type\":\"plaque\",\"result\":0,\"event\":3}", unity.await("p173", 5000));
    }

    @Test
    public void gameFindsClosesAndReadsAnAdByItsName() throws Exception {
        AdParam banner = ad(174, "banner", "b174");
        banner.put("x", "7");
        ad.manager.AdManager.instance().adParams.put(174, banner);

        assertTrue(game.isAdTypeExist("banner"));
        assertFalse(game.isAdTypeExist("b174"));
        assertEquals("7", game.getAdPositionParam("b174", "x"));

        game.closeAd("b174");
        idle();
        assertFalse(ad.manager.AdManager.instance().adParams.containsKey(174));
        assertTrue(unity.await("\"name\":\"b174\"", 5000).contains("\"result\":0"));
    }

    @Test
    public void gameHearsTheMsgAdResult() throws Exception {
        com.sztz.agh.xxy.wqe.xxx.Utils.setProperty("fxWpsLENloudgUHnWI", "1");
        try {
            game.showMsgAD("m175", "");
            assertNotNull(unity.await("m175", 5000));
        } finally {
            com.sztz.agh.xxy.wqe.xxx.Utils.setProperty("fxWpsLENloudgUHnWI", "0");
        }
    }

    @Test
    public void gameSetsTheOhayooCallbackAndAsksForItsAbConfigAndGoesOn() {
        // no such SDK, and the app's config has no value for the key: nothing answers
        Posted events = listen();
        game.ohayooSetInitCallback();
        game.ohayooGetAbConfig("k");
        idle();
        EventBus.getDefault().unregister(events);
        assertEquals(new ArrayList<>(), events.posted);
    }

    @Test
    public void gameOrdersAnItemAndHearsUnpaid() throws Exception {
        Posted events = listen();
        game.orderPay(42, 600, "T-1", "order-42", 0, "", "", "order-42");
        assertNotNull(unity.await("order-42", 6000));
        EventBus.getDefault().unregister(events);
        // the handler reads its second argument as the int pay code (GetPayList, ClearPayList(int)): the goods id
        assertEquals(42, Integer.parseInt((String) events.payloads.stream().filter(e -> e.getCode() == 11).findFirst().get().getArgs()[1]));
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
