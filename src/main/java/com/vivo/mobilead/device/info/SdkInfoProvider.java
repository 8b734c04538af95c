package com.vivo.mobilead.device.info;

/**
 * The device ids a request carries, under the names DeviceInfoProvider2 reads them by: they come from the SDK's id
 * reader com.vivo.mobilead.deviceid.SdkInfoProvider (OAID, VAID, the vendor's type; -1 while not read yet).
 */
public class SdkInfoProvider {

    private static final SdkInfoProvider INSTANCE = new SdkInfoProvider();

    public static SdkInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getDeviceFlag() {
        return com.vivo.mobilead.deviceid.SdkInfoProvider.getInstance().getOaid();
    }

    public int getServerTag() {
        return com.vivo.mobilead.deviceid.SdkInfoProvider.getInstance().getVendorType();
    }

    public String getSerial() {
        return com.vivo.mobilead.deviceid.SdkInfoProvider.getInstance().getVaid();
    }

    public void init(android.content.Context context) {
        com.vivo.mobilead.deviceid.SdkInfoProvider.getInstance().setContext(context);
        com.vivo.mobilead.deviceid.SdkInfoProvider.getInstance().init(context);
    }
}
