/*
 * Caches OAID, VAID and a vendor type code in a lazily created singleton. On a matching
 * manufacturer the getters read through DeviceIdReader directly. Otherwise they call init, which
 * tries DeviceIdReader on a matching brand, then the MSA SDK through a reflective listener, and
 * then registers with OaidRegistry. Callbacks write the shared fields, so each getter returns
 * whatever has been stored so far. setContext must supply the context first.
 */
package com.vivo.mobilead.deviceid;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.config.cache.DeviceIdReader;
import com.vivo.mobilead.devicecheck.DeviceIdCallback;
import com.vivo.mobilead.devicecheck.OaidRegistry;
import util.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SdkInfoProvider {
    private Context context;
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile SdkInfoProvider instance = null;
    private String oaid;
    private String vaid;
    /**
     * -1 means not yet queried, and queryVendorType replaces it with 0, 1 or 2.
     */
    private int vendorType = -1;
    /**
     * It is set true on the first call and never cleared, so init runs its body at most once.
     */
    private volatile boolean initializing = false;
    private boolean initSuccess;

    /**
     * On success this overwrites oaid, even if an earlier path already set it.
     */
    private DeviceIdCallback listener = new DeviceIdCallback() {
        @Override
        public void onSuccess(String value) {
            initSuccess = true;
            oaid = value;
        }

        @Override
        public void onFailure(Exception e) {
            initSuccess = false;
        }
    };

    private SdkInfoProvider() {

    }

    private static boolean isSupportedBrand() {
        String BRAND = Build.BRAND;
        return StringDecoder.decodeString(new byte[]{}, 55).equalsIgnoreCase(BRAND);
    }

    private static boolean isSupportedManufacturer() {
        String MANUFACTURER = Build.MANUFACTURER;
        if (TextUtils.isEmpty(MANUFACTURER)) {
            return false;
        }
        return MANUFACTURER.toLowerCase().contains(TextDecoding.decode(new byte[]{}, 174)) ||
                MANUFACTURER.toLowerCase().startsWith(StringDecoder.decodeString(new byte[]{}, 14));
    }

    public void init(Context context) {
        if (initializing) {
            return;
        }

        try {
            initializing = true;
            // On API level 23 all lookups are skipped, and because the flag is already set, none
            // will be retried.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                return;
            }

            if (isSupportedBrand()) {
                // If the probed class is missing, the empty catch ends this branch and init
                // carries on. An empty result falls through to the SDK path.
                try {
                    Class.forName(StringDecoder.decodeString(new byte[]{}, 182));
                    oaid = DeviceIdReader.readOaid(context);
                } catch (Throwable e) {
                }
                if(!TextUtils.isEmpty(oaid)){
                    return;
                }
            }

            try {
                Class.forName(StringDecoder.decodeString(new byte[]{}, 121));
                Class.forName(TextDecoding.decode(new byte[]{}, 108));
                Class.forName(StringDecoder.decodeString(new byte[]{}, 52));
                // The proxy handles the callback by argument count instead of a fixed method
                // signature, and stores the OAID and VAID when the chosen argument is an
                // IdSupplier.
                MdidSdkHelper.InitSdk(context, true,
                        (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {

                            private void handle(Object result) {
                                if(result instanceof IdSupplier){
                                    IdSupplier idSupplier = (IdSupplier) result;
                                    try {
                                        oaid = idSupplier.getOAID();
                                        vaid = idSupplier.getVAID();
                                    } catch (Throwable e) {
                                    }
                                }
                            }

                            @Override
                            public Object invoke(Object obj, Method method, Object[] values) throws Throwable {
                                // The supplier is the last argument of the callback
                                if (values != null) {
                                    int length = values.length;
                                    // Calls with any other argument count are ignored.
                                    if (length == 1) {
                                        handle(values[0]);
                                    } else if (length == 2) {
                                        handle(values[1]);
                                    }
                                }
                                return null;
                            }
                        }));
            } catch (Throwable e) {
                Logger.error(TextDecoding.decode(new byte[]{}, 191), StringDecoder.decodeString(new byte[]{}, 2));
            }

            // Registration runs whether or not the SDK attempt succeeded, so both sources may
            // later write oaid.
            OaidRegistry.register(context, listener);
        } catch (Exception e) {

        }
    }

    public static SdkInfoProvider getInstance() {
        if (instance == null) {
            synchronized (SdkInfoProvider.class) {
                if (instance == null) {
                    instance = new SdkInfoProvider();
                }
            }
        }
        return instance;
    }

    private int queryVendorType(Context context) {
        try {
            String value = DeviceIdReader.readVendorType(context);
            if (StringDecoder.decodeString(new byte[]{}, 188).equals(value)) {
                return 1;
            } else if (StringDecoder.decodeString(new byte[]{}, 87).equals(value)) {
                return 0;
            }
        } catch (Exception e) {

        }
        // 2 covers both an unrecognised value and a read failure.
        return 2;
    }

    public int getVendorType() {
        // On a non-matching manufacturer this returns -1 on every call. Once queried, the value is
        // cached, even when it is 2.
        if (vendorType == -1 && isSupportedManufacturer()) {
            vendorType = queryVendorType(context);
        }
        return vendorType;
    }

    public void setContext(Context context) {
        if (context == null)
            return;
        // A null argument or a null application context leaves the stored context unchanged.
        Context appContext = context.getApplicationContext();
        if (appContext == null)
            return;
        this.context = appContext;
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            // On the init path, oaid may still be empty on return and only filled in by a callback
            // before a later call.
            if (isSupportedManufacturer()) {
                oaid = DeviceIdReader.readOaid(context);
            } else {
                init(context);
            }
        }

        return oaid;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            // This uses the same fallback as getOaid, but only the SDK proxy writes vaid on the
            // init path.
            if (isSupportedManufacturer()) {
                vaid = DeviceIdReader.readVaid(context);
            } else {
                init(context);
            }
        }

        return vaid;
    }
}
