package pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.config.remote.AppConfig;
import app.di.AppContextHelper;
import app.launch.AdManager;
import app.launch.EventPayload;
import app.util.MmkvStore;

import com.oOO.OoO.payment.BasePayment;
import com.pay.vivo.VivoPayChannel;
import com.sdk.bridge.SdkFacade;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.xd.xxshsj.vivo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay flow as the game reaches it: facade orderPay -> PayManager.startPayFlow -> channel -> back through SdkFacade.
 * SdkFacade's natives (the game's native library, a host) do nothing in the instrumented package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = {"com.sdk.bridge"})
public class PayFlowTest {
    private final List<PaymentParams> results = new ArrayList<>();
    private Activity activity;
    private PayManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        MmkvStore.init(app);
        AdManager.getInstance().applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().activityOnResume(activity);
        PayManager.pluginClassNames.clear();
        PayManager.pluginClassNames.add(VivoPayChannel.class.getName());
        manager = PayManager.getManager();
        manager.init(app);
        SdkFacade.listeners.clear();
        SdkFacade.registerCallbacks();
        SdkFacade.addListener(new PayManager.PayEventListener() {
            @Override
            public void onPayResult(PaymentParams params) {
                results.add(params);
            }

            @Override
            public void onChannelInited(BasePayment payment) {
            }
        });
    }

    private void order(int cents, int payType) {
        AdManager.getInstance().orderPay("gem", cents, "Gems", "60 gems", payType, "", "", "T" + cents, "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOrderFromTheGameReachesTheChannelAndComesBackUnpaid() throws Exception {
        AppConfig.getInstance().limitEnabled = false;
        VivoPayChannel channel = (VivoPayChannel) manager.getPayChannel(107);
        assertTrue(channel.isInited());

        order(600, 107);
        assertEquals("T600", VivoPayChannel.getCurrentOrder(channel).getTradeNo());
        assertTrue(results.isEmpty());

        // the player comes back to the game with no answer from the cashier
        manager.activityOnResume(activity);
        for (int waited = 0; results.isEmpty() && waited < 10000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, results.size());
        assertEquals(-2, results.get(0).getStatus());
        assertEquals(0, manager.paySession.getTotal());
    }

    public static class OrderAnswers {
        public final List<Object[]> heard = new ArrayList<>();

        @Subscribe
        public void onAnswer(EventPayload payload) {
            if (payload.getCode() == 26) {
                heard.add(payload.getArgs());
            }
        }
    }

    @Test
    public void aPaidOrderIsListedUntilTheGameShipsIt() {
        AppConfig.getInstance().limitEnabled = false;
        VivoPayChannel channel = (VivoPayChannel) manager.getPayChannel(107);
        // as the channel's init on an app screen does
        OrderManager.getInstance().addGlobalListener(channel.orderQueryCallback);
        int total = manager.paySession.getTotal();
        order(900, 107);

        // the test's own call: the cashier answers paid
        VivoPayChannel.getPayCallback(channel).onVivoPayResult(0,
                new OrderResultInfo.Builder().cpOrderNumber("C900").transNo("V900").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.get(0).getStatus());
        assertEquals(total + 900, manager.paySession.getTotal());

        AdManager game = AdManager.getInstance();
        OrderAnswers answers = new OrderAnswers();
        EventBus.getDefault().register(answers);
        game.getLostOrderData();
        game.checkOrderId("T900");
        game.consumePayOrder("T900");
        game.checkOrderId("T900");
        EventBus.getDefault().unregister(answers);

        assertTrue(((String) answers.heard.get(0)[1]).contains("\"T900\":\"V900\""));
        assertEquals("1", answers.heard.get(1)[0]);
        assertEquals("0", answers.heard.get(2)[0]);
        assertFalse(game.getUnshippedOrderList().contains("T900"));
    }

    @Test
    public void feeItemsAreFoundByIdAndByName() {
        // the fee XML's tag names are hidden, so parse reads no item: the test gives the loader the item it would read
        ConfigLoader.ConfigItem item = new ConfigLoader.ConfigItem();
        item.setName("gem");
        item.setId(3);
        item.setValue("600");
        manager.getPayChannel(107).feeInfo.items.add(item);

        AdManager game = AdManager.getInstance();
        assertEquals(item.describe(), game.getFeeItemByTypeAndId(107, 3));
        assertEquals(item.describe(), game.getFeeItemByTypeAndId(107, "gem"));
        assertEquals("", game.getFeeItemByTypeAndId(107, 4));
        assertEquals("", game.getFeeItemByTypeAndId(55, "gem"));
    }

    @Test
    public void aMissedOrderAnswerWaitsForTheQueryAndACancelEndsTheOrder() {
        AppConfig.getInstance().limitEnabled = false;
        VivoPayChannel channel = (VivoPayChannel) manager.getPayChannel(107);
        order(700, 107);
        OrderResultInfo info = new OrderResultInfo.Builder().cpOrderNumber("C700").build();

        VivoPayChannel.getPayCallback(channel).onVivoPayResult(-100, info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());

        VivoPayChannel.getPayCallback(channel).onVivoPayResult(-1, info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).getStatus());
    }

    @Test
    public void aMinorPastTheLimitIsRefusedBeforeAnyChannel() {
        AppConfig.getInstance().limitEnabled = true;
        manager.paySession.tier = 10;
        VivoPayChannel channel = (VivoPayChannel) manager.getPayChannel(107);
        PaymentParams before = VivoPayChannel.getCurrentOrder(channel);

        order(6000, 107);

        assertSame(before, VivoPayChannel.getCurrentOrder(channel));
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getStatus());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitAndMarketGoToTheChannelsCallbacksElseTheExitDialog() {
        manager.openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn));

        final int[] ran = {0};
        Runnable channelCallback = new Runnable() {
            @Override
            public void run() {
                ran[0]++;
            }
        };
        manager.setOpenExitGameCallback(channelCallback);
        manager.setOpenMarketCallback(channelCallback);
        manager.openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.openAppraise());
        assertEquals(2, ran[0]);
        manager.setOpenExitGameCallback(null);
        manager.setOpenMarketCallback(null);
    }

    @Test
    public void anOrderWithoutAmountOrChannelEndsAsFailed() {
        AppConfig.getInstance().limitEnabled = false;
        VivoPayChannel channel = (VivoPayChannel) manager.getPayChannel(107);
        PaymentParams before = VivoPayChannel.getCurrentOrder(channel);
        order(0, 107);
        order(600, 55);
        assertEquals(2, results.size());
        assertEquals(1, results.get(0).getStatus());
        assertEquals(1, results.get(1).getStatus());
        assertSame(before, VivoPayChannel.getCurrentOrder(channel));
    }
}
