package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.di.AppContextHelper;
import com.vivo.mobilead.util.AntiFraudManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    // The id stores' file and prefs names are hidden strings: the SDK starts, and no id is kept under them.
    @Test
    public void sdkStartsAndKeepsNoIdUnderHiddenStoreNames() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        AntiFraudManager.getInstance().initAntiFraud(app);
        DeviceIdManager.getInstance().saveAll("id-42");

        AntiFraudManager.getInstance().initAntiFraud(app);
        assertEquals("", DeviceIdManager.getInstance().getAnyId());
        assertEquals("", DeviceIdManager.getInstance().getFileId());
    }
}
