package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.vivo.mobilead.model.VCustomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device ids under the host's switches: what the host forbids the SDK reads from the host instead. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProviderTest {

    private static VCustomController host(final boolean phoneState) {
        return new VCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return phoneState;
            }

            @Override
            public String getImei() {
                return "host-imei";
            }
        };
    }

    @Test
    public void forbiddenIdComesFromTheHost() {
        DeviceInfoProvider.getInstance().setCustomController(host(false));
        assertEquals("host-imei", DeviceInfoProvider.getInstance().getImeiChecked());

        DeviceInfoProvider.getInstance().setCustomController(host(true));
        assertNotEquals("host-imei", DeviceInfoProvider.getInstance().getImeiChecked());
    }
}
