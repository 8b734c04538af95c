package app.device;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import app.assets.loader.DeviceIdentity;
import app.device.net.AppSettings;

// What the analytics uploads say about the device: language, channel, local address, device id.
public class DeviceInfo {
    private static volatile DeviceInfo instance;
    public String ipAddress;
    public String uuid;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    private DeviceInfo() {
        ipAddress = localAddress();
        uuid = DeviceIdentity.getInstance().getUuid();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getChannelCode() {
        return AppSettings.getInstance().getChannel();
    }

    private static String localAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
