/*
 * Chooses a vendor-specific identifier source from the device manufacturer and reads integer
 * extras from a sticky broadcast. The Context constructor checks the lowercased Build.MANUFACTURER
 * against a chain of decoded substrings and keeps the first matching AbstractIdSource in provider.
 * getDeviceIdentifier then delegates to that source under a fixed time budget. readStickyExtras is
 * static and separate: it takes its context from AppContextHelper rather than the instance.
 */
package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.di.AppContextHelper;

import java.util.HashMap;
import java.util.Map;

// picks an identifier source by manufacturer and reads sticky broadcast extras
public class DeviceInfoCollector {

    /**
     * The time budget in milliseconds that getDeviceIdentifier passes to the chosen source on each
     * call.
     */
    private static final long timeoutMs = 150L;

    private Context context;
    /**
     * Stays null when there is no context, when the no-argument constructor was used, or when no
     * manufacturer substring matched. getDeviceIdentifier treats null as "no identifier".
     */
    private AbstractIdSource provider;

    public DeviceInfoCollector() {}

    public DeviceInfoCollector(final Context context) {
        this.context = context;
        if (context == null) {
            provider = null;
        } else {
            // Pull the lowercase manufacturer name from the device
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // The checks run in order and use contains, so a manufacturer string holding several
            // keys gets the source of the earliest matching branch.
            if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 73))) {
                this.provider = new ServiceIdSource(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 241))) {
                this.provider = new VendorIdProviderTwo(context);
            } else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 169))) {
                this.provider = new VendorIdProviderThree(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 162))) {
                this.provider = new ProviderIdSource(context);
            } else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 171))) {
                this.provider = new BundleIdSource(context);
            } else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 21))) {
                this.provider = new VendorIdProviderSix(context);
            } else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 230))) {
                this.provider = new VendorIdProviderSeven(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 250))) {
                this.provider = new VendorIdProviderEight(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 124))) {
                this.provider = new ContentIdProvider(context);
            } else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 227))) {
                this.provider = new ReflectIdProvider(context);
            } else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 136))) {
                this.provider = new ServiceIdProvider(context);
            }else{
                this.provider = null;
            }
        }
    }

    /**
     * Repeats the manufacturer match but returns a new source instead of storing it. Its decoded
     * keys use different arguments from the constructor's chain, and the second and fifth checks
     * decode the same bytes with the same argument. Because the earlier branch is tested first,
     * the later identical key can never select BundleIdSource.
     */
    private AbstractIdSource createProvider() {
        if (context == null) {
            return null;
        }
        // Depending on the manufacturer of the host, instantiate the associated provider class
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 102))) {
            return new ServiceIdSource(context);
        }
        else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 80))) {
            return new VendorIdProviderTwo(context);
        }
        else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 160))) {
            return new VendorIdProviderThree(context);
        }
        else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 48))) {
            return new ProviderIdSource(context);
        }
        else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 80))) {
            return new BundleIdSource(context);
        }
        else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 78))) {
            return new VendorIdProviderSix(context);
        }
        else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 242))) {
            return new VendorIdProviderSeven(context);
        }
        else if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 58))) {
            return new VendorIdProviderEight(context);
        }
        else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 62))) {
            return new ContentIdProvider(context);
        }
        else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 70))) {
            return new ReflectIdProvider(context);
        }
        else if (manufacturer.contains(TextDecoding.decode(new byte[]{}, 111))) {
            return new ServiceIdProvider(context);
        }
        else {
            return null;
        }
    }

    /**
     * Returns an empty string at once when no source was chosen. Otherwise the result comes from
     * fetchIdentifierWithTimeout with the 150 ms budget.
     */
    public final String getDeviceIdentifier() {
        if (provider == null) {
            return "";
        }
        else {
            return provider.fetchIdentifierWithTimeout(timeoutMs);
        }
    }

    /**
     * Reads integer extras of a sticky broadcast into a map.
     * @return the values read so far; empty if nothing could be read
     */
    public static Map<String, Integer> readStickyExtras() {
        Map<String, Integer> map = new HashMap<String, Integer>();

        // The context is read from a static field. If it has not been set, the method returns an
        // empty map without touching the system.
        Context appContext = AppContextHelper.context;
        if (appContext == null) {
            return map;
        }

        try {
            // Registering a null receiver returns the current sticky Intent for the filter without
            // registering anything. A null result means no such broadcast has been sent.
            Intent intent = appContext.registerReceiver(null,
                    new IntentFilter(StringDecoder.decode(new byte[]{}, 252)));

            if (intent == null) {
                return map;
            }

            int firstExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 4), 0);
            int secondExtra = intent.getIntExtra(TextDecoding.decode(new byte[]{}, 12), 0);
            // Missing extras default to 0, except this one, which defaults to 100.
            int thirdExtra = intent.getIntExtra(TextDecoding.decode(new byte[]{}, 112), 100);
            int fourthExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 197), 0);
            int fifthExtra = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 67), 0);

            map.put(TextDecoding.decode(new byte[]{}, 77), firstExtra);
            map.put(StringDecoder.decode(new byte[]{}, 22), secondExtra);
            // This put and the next use identical decode calls for their keys. If decoding gives
            // the same string both times, the next value replaces this one and the map holds four
            // entries.
            map.put(TextDecoding.decode(new byte[]{}, 13), thirdExtra);
            map.put(TextDecoding.decode(new byte[]{}, 13), fourthExtra);
            map.put(StringDecoder.decode(new byte[]{}, 172), fifthExtra);
        } catch (Exception e) {
        }
        // Any exception after the context check ends the reads early. The map is still returned
        // with whatever entries were put before the failure.
        return map;
    }
}
