package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import app.di.AppContextHelper;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.util.AntiFraudManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    @Before
    public void startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        AppContextHelper.cachedServerId = null;
        AntiFraudManager.getInstance().initAntiFraud(app);
    }

    private static String askDeviceId() throws InterruptedException {
        final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(1);
        DeviceIdProvider.getInstance().requestDeviceId(new VivoAntiFraud.IDeviceIdCallback() {
            @Override
            public void onSuccess(String deviceId) {
                answers.add(deviceId);
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        }, false);
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void answersTheStoredIdElseTheDeviceFingerprint() throws Exception {
        JSONObject fingerprint = new JSONObject(new String(Base64.decode(askDeviceId(), Base64.NO_WRAP)));
        assertTrue(fingerprint.has("environment"));

        DeviceIdManager.getInstance().saveAll("id-7");
        assertEquals("id-7", askDeviceId());
    }

    @Test
    public void serverIdIsStoredAndReachesTheAdSdk() throws Exception {
        // the answer's field names are hidden strings (empty here)
        JSONObject answer = new JSONObject().put("", new JSONObject().put("", "srv-9"));

        assertTrue(DeviceIdProvider.getInstance().parseServerId(answer));
        assertEquals("srv-9", AntiFraudManager.getInstance().getSmId());
        assertEquals("srv-9", DeviceIdManager.getInstance().getPrimaryId());
    }
}
