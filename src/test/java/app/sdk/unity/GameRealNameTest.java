package app.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.launch.AdManager;
import app.launch.EventPayload;

import com.pay.vivo.VivoPayChannel;
import com.vivo.unionsdk.client.ClientLoadListener;
import com.vivo.unionsdk.client.ClientLoader;
import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import pay.order.PayManager;

/** The game's real-name check goes to the channel's real-name query; its answer comes back as event 24 and authState. */
@RunWith(RobolectricTestRunner.class)
// the union SDK keeps its state in singletons: a sandbox of its own keeps other tests' held calls away
@Config(instrumentedPackages = "com.pay.vivo")
public class GameRealNameTest {

    public static class AuthAnswers {
        final List<Object> answers = new ArrayList<>();

        @Subscribe
        public void on(EventPayload payload) {
            if (payload.getCode() == 24) {
                answers.add(payload.getArgs()[0]);
            }
        }
    }

    @Test
    public void theChannelsRealNameAnswerReachesTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        // the vivo channel, which PayManager loads by the class name its pay config names (a hidden asset name here)
        PayManager.getManager().payChannels.add(new VivoPayChannel());
        UnityOutput unity = new UnityOutput();
        AuthAnswers heard = new AuthAnswers();
        EventBus.getDefault().register(heard);
        try {
            // the SDK's start stops at its hidden self-check; it goes on as SdkInitManager.initialize would. No
            // account app on this phone: the web client asks the real-name server, whose address is hidden: failed
            ConfigManager.getInstance().init(app);
            ClientLoader loader = new ClientLoader();
            loader.load(app, new ClientLoadListener(SdkInitManager.getInstance(), loader, new StabilityReporter.StabilityRecord(),
                    System.currentTimeMillis(), app, app.getPackageName(), new VivoConfigInfo()), 1);
            VivoUnionSDK.onPrivacyAgreed(app);

            game.certification("Li Lei", "11010519491231002X");
            for (int waited = 0; heard.answers.isEmpty() && waited < 5000; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertEquals(Collections.singletonList(""), heard.answers);
            assertEquals(0, game.authState());

            // a verified adult, as the channel's query hands it on
            AdManager.getInstance().realNameListener.onGetRealNameInfoSucc(true, 20);
            assertNotNull(unity.await("\"age\":20", 2000));
            assertEquals(1, game.authState());
        } finally {
            EventBus.getDefault().unregister(heard);
            unity.close();
            controller.pause().stop().destroy();
        }
    }
}
