package com.vivo.mobilead.web;

import java.util.concurrent.ConcurrentHashMap;

/** Url schemes that belong to an app (scheme -> package), which a landing url may open directly. */
public class WebSchemeRegistry {
    public static final ConcurrentHashMap<String, String> schemes = new ConcurrentHashMap<>();
}
