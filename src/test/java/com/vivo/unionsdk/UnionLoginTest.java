package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.unionsdk.client.ClientLoadListener;
import com.vivo.unionsdk.client.ClientLoader;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import accountapp.AccountAppService;
import app.account.session.UnionSdkManager;
import app.di.command.LoginCallback;
import app.util.MmkvStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * The game's login (app.account.session.UnionSdkManager): held by the SDK's privacy gate, then through the account app;
 * its token comes back and is handed out.
 */
@RunWith(RobolectricTestRunner.class)
// the SDK keeps its state in singletons; another instrumentation set gives this test a sandbox (class loader) of its
// own, so SDK calls that other tests leave held (consent, login ...) don't reach this one
@Config(instrumentedPackages = "accountapp")
public class UnionLoginTest {
    private final String[] login = new String[3];

    private void runUntil(boolean[] done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
            done[0] = login[2] != null;
        }
    }

    @Test
    public void loginWaitsForPrivacyConsentThenTheAccountAppsTokenComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone of the SDK's maker with the account app (older protocol); its names are hidden, so they are ""
        ShadowBuild.setManufacturer(VivoUnionSDK.class.getName().split("\\.")[1]);
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "";
        accountApp.versionCode = 500;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        AccountAppService accountApp2 = new AccountAppService();
        accountApp2.setSignedInAccount("open-7", "player7", "token-7");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), accountApp2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MmkvStore.init(app);
        // the game's login, as the facade asks for it (app.launch.AdManager.login)
        UnionSdkManager.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onLogin(String openId, String username, String token) {
                login[0] = openId;
                login[1] = username;
                login[2] = token;
                UnionSdkManager.getInstance().setToken(token);
            }

            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLogout(int code) {
            }
        });
        VivoUnionSDK.login(activity);
        // SdkInitManager.initialize stops at its interface-name self-check (the names are hidden strings); from
        // there it sets up the config store and loads the client with the game's config (privacy not yet agreed);
        // the held calls go to the client
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        SdkInitManager manager = SdkInitManager.getInstance();
        ClientLoader loader = new ClientLoader();
        loader.load(app, new ClientLoadListener(manager, loader, new StabilityReporter.StabilityRecord(),
                System.currentTimeMillis(), app, app.getPackageName(), new VivoConfigInfo()), 1);
        boolean[] done = {false};
        runUntil(done, 1500);
        assertFalse(accountApp2.isConnected());
        assertNull(login[2]);

        VivoUnionSDK.onPrivacyAgreed(app);
        runUntil(done, 5000);
        assertTrue(accountApp2.isConnected());
        assertEquals("token-7", login[2]);
        assertEquals("open-7", login[0]);
        assertEquals("player7", login[1]);

        // the token is handed out to whoever asks (LoginTipService), at the latest after the glue's 2 s wait
        final String[] handedOut = new String[1];
        UnionSdkManager.getInstance().fetchToken(token -> handedOut[0] = token);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("token-7", handedOut[0]);
    }
}
