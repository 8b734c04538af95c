package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.webkit.WebSettings;

import com.vivo.mobilead.deviceid.SdkInfoProvider;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.VCustomController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device ids under the host's switches: what the host forbids the SDK reads from the host instead. The ids come from
 * the SDK's id reader (deviceid.SdkInfoProvider), and the device values are read again on the host's switches without
 * stopping the thread that reads them.
 */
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

    @Test
    public void idsComeFromTheSdksIdReader() {
        SdkInfoProvider ids = SdkInfoProvider.getInstance();

        assertEquals(ids.getVendorType(), DeviceInfoProvider2.getInstance().getFallbackId());
        assertEquals(ids.getOaid() == null ? "" : ids.getOaid(), DeviceInfoProvider2.getInstance().getSecondaryId());
    }

    @Test
    public void deviceValuesAreReadAgainOnTheHostsSwitches() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        DeviceInfoProvider.getInstance().setCustomController(host(true));

        for (int i = 0; i < 200 && DeviceInfoProvider2.getInstance().getUserAgent().isEmpty(); i++) {
            Thread.sleep(25);
        }
        String agent = WebSettings.getDefaultUserAgent(RuntimeEnvironment.getApplication());
        assertNotEquals("", agent);
        assertEquals(agent, DeviceInfoProvider2.getInstance().getUserAgent());
    }
}
