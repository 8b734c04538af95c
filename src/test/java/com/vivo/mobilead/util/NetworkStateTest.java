package com.vivo.mobilead.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;

/** Whether the device is online (asked before a payment and a download) follows the system's network broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    @Test
    public void aDisconnectTakesTheDeviceOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtil.setNetworkType(100);
        assertTrue(NetworkUtil.isOnline(app));

        Constructor<NetworkUtil.NetworkReceiver> make = NetworkUtil.NetworkReceiver.class.getDeclaredConstructor();
        make.setAccessible(true);
        // the broadcast's extra is read under a hidden name, which comes out empty here
        Intent disconnected = new Intent().putExtra("", ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        make.newInstance().onReceive(app, disconnected);
        assertFalse(NetworkUtil.isOnline(app));
    }
}
