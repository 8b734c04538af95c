package com.vivo.unionsdk;

/** Where ConfigManager fetches the SDK's server config. The address is not in the sources (empty): the fetch fails. */
public class AdEventSender {
    public static final String CONFIG_URL = "";
}
