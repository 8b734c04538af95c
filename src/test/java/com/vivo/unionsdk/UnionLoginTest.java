package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.unionsdk.client.ClientLoadListener;
import com.vivo.unionsdk.client.ClientLoader;
import com.vivo.unionsdk.client.SdkInitManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import accountapp.AccountAppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class UnionLoginTest {

    @Test
    public void loginReachesTheAccountAppAndItsTokenComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone of the SDK's maker with the account app (older protocol); its names are hidden, so they are ""
        ShadowBuild.setManufacturer(VivoUnionSDK.class.getName().split("\\.")[1]);
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = "";
        accountApp.versionCode = 500;
        accountApp.applicationInfo = new ApplicationInfo();
        accountApp.applicationInfo.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        AccountAppService accountService = new AccountAppService();
        accountService.setSignedInAccount("open-7", "player7", "token-7");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), accountService);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        final String[] login = new String[3];
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String username, String token) {
                login[0] = openId;
                login[1] = username;
                login[2] = token;
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }
        });
        VivoUnionSDK.onPrivacyAgreed(app);
        VivoUnionSDK.login(activity);
        // SdkInitManager.initialize stops at its interface-name self-check (the names are hidden strings);
        // from there it loads the client as follows, and the held calls go to the client
        SdkInitManager manager = SdkInitManager.getInstance();
        ClientLoader loader = new ClientLoader();
        loader.load(app, new ClientLoadListener(manager, loader, new StabilityReporter.StabilityRecord(),
                System.currentTimeMillis(), app, app.getPackageName(), new VivoConfigInfo()), 1);

        long end = System.currentTimeMillis() + 5000;
        while (login[2] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals("token-7", login[2]);
        assertEquals("open-7", login[0]);
        assertEquals("player7", login[1]);
    }
}
