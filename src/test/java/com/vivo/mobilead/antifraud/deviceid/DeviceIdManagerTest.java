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

    @Test
    public void savedIdIsFoundAfterTheSdkStartsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHelper.getInstance().attachApplication(app);
        AntiFraudManager.getInstance().initAntiFraud(app);
        DeviceIdManager.getInstance().saveAll("id-42");

        AntiFraudManager.getInstance().initAntiFraud(app);
        assertEquals("id-42", DeviceIdManager.getInstance().getPrimaryId());
        assertEquals("id-42", DeviceIdManager.getInstance().getAnyId());
    }
}
