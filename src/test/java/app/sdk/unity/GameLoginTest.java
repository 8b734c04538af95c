package app.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.vivo.unionsdk.client.ClientLoadListener;
import com.vivo.unionsdk.client.ClientLoader;
import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import accountapp.AccountAppService;


import app.launch.EventPayload;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The game's login goes to the channel's account app (a stand-in here) and its answer comes back to the game. */
@RunWith(RobolectricTestRunner.class)
// the union SDK keeps its state in singletons: a sandbox of its own (not even shared with the SDK's own login test)
// keeps other tests' held calls and consent away
@Config(instrumentedPackages = {"accountapp", "app.launch"})
public class GameLoginTest {

    public static class LoginResults {
        final java.util.List<Object> results = new java.util.ArrayList<>();

        @Subscribe
        public void on(EventPayload payload) {
            if (payload.getCode() == 0) {
                results.add(payload.getArgs()[0]);
            }
        }
    }

    @Test
    public void gameLogsInAndHearsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone with the channel's account app signed in; its hidden package names read as ""
        ShadowBuild.setManufacturer(VivoUnionSDK.class.getName().split("\\.")[1]);
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "";
        accountApp.versionCode = 500;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        AccountAppService service = new AccountAppService();
        service.setSignedInAccount("open-7", "player7", "token-7");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service);

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        UnityOutput unity = new UnityOutput();
        LoginResults heard = new LoginResults();
        EventBus.getDefault().register(heard);
        try {
            controller.get().login(0);
            // the SDK's start stops at its hidden self-check; it goes on as SdkInitManager.initialize would
            ConfigManager.getInstance().init(app);
            ClientLoader loader = new ClientLoader();
            loader.load(app, new ClientLoadListener(SdkInitManager.getInstance(), loader, new StabilityReporter.StabilityRecord(),
                    System.currentTimeMillis(), app, app.getPackageName(), new VivoConfigInfo()), 1);
            VivoUnionSDK.onPrivacyAgreed(app);
            assertNotNull(unity.await("", 5000));
            assertEquals(java.util.Collections.singletonList(true), heard.results);
        } finally {
            EventBus.getDefault().unregister(heard);
            unity.close();
            controller.pause().stop().destroy();
        }
    }
}
