package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {

    @Test
    public void vendorServiceThatNeverAnswersDoesNotHoldTheCaller() {
        long start = System.currentTimeMillis();
        String id = new DeviceInfoCollector(RuntimeEnvironment.getApplication()).getDeviceIdentifier();

        assertEquals("", id);
        assertTrue(System.currentTimeMillis() - start < 2000);
    }
}
