// Stand-in for the device-fingerprint SDK's entry (outside code, no jar). It keeps the SDK's options and
// the callback for the server device id; the SDK's own code (antifraud.deviceid.DeviceIdProvider) asks
// the id server and calls the callback. create() opens the SDK's id storage (antifraud.deviceid.DeviceIdManager)
// and, with a server url, starts the id fetch (DeviceIdProvider.startFetch).
// The report's media id is the option's organization.
package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.text.TextUtils;

import java.util.Set;

public class VivoAntiFraud {

    public interface IServerSmidCallback {
        void onSuccess(String smId);

        void onError(int errorCode);
    }

    public interface IDeviceIdCallback {
        void onSuccess(String deviceId);

        void onError(int errorCode, String msg);
    }

    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        private Set<String> notCollect;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public String getAppId() {
            return appId;
        }

        public String getMediaId() {
            return organization;
        }

        public String getAppKey() {
            return appId;
        }

        public Set<String> getDisabledItems() {
            return notCollect;
        }

        public String getHost() {
            return url;
        }

        public String getPath() {
            return confUrl;
        }

        public boolean isStrictMode() {
            return !TextUtils.isEmpty(publicKey);
        }

        public boolean isUploadEnabled() {
            return !TextUtils.isEmpty(url);
        }
    }

    public static volatile VivoOption option = new VivoOption();
    private static volatile IServerSmidCallback serverIdCallback;

    public static boolean create(Application application, VivoOption vivoOption) {
        if (vivoOption != null) {
            option = vivoOption;
        }
        if (application != null) {
            // the SDK's own id storage (files and prefs) in the tree
            com.vivo.mobilead.antifraud.deviceid.DeviceIdManager.getInstance()
                    .init(String.valueOf(application.getApplicationInfo().uid), option.getAppKey());
        }
        boolean started = application != null && option.isUploadEnabled();
        if (started) {
            com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider.getInstance().startFetch();
        }
        return started;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }
}
