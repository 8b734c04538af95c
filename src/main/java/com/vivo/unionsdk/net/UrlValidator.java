/*
 * Decides whether a URL may be used by checking its scheme prefix and matching its host against an
 * allowlist. isAllowedUrl rejects empty input and URLs without one of two accepted prefixes,
 * builds a two-entry allowlist and delegates to isAllowedHost. isAllowedHost first swaps the
 * characters in CHAR_REPLACEMENTS so java.net.URI can parse the text. It then tests the prefixed
 * host for a suffix match against each allowlist entry. Exceptions stop at isAllowedUrl, which
 * returns false for them.
 */
package com.vivo.unionsdk.net;

import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class UrlValidator {
    /**
     * Maps characters that java.net.URI rejects in a URI string to replacement text. It is filled
     * once in the static block.
     */
    private static final HashMap<Character, String> CHAR_REPLACEMENTS;
    static {
        HashMap<Character, String> hashMap = new HashMap<>();
        CHAR_REPLACEMENTS = hashMap;
        hashMap.put('|', TextDecoding.decode(new byte[]{}, 244));
        CHAR_REPLACEMENTS.put('>', StringDecoder.decode(new byte[]{}, 156));
        CHAR_REPLACEMENTS.put('<', StringDecoder.decode(new byte[]{}, 101));
        CHAR_REPLACEMENTS.put('%', TextDecoding.decode(new byte[]{}, 219));
        CHAR_REPLACEMENTS.put('{', TextDecoding.decode(new byte[]{}, 235));
        CHAR_REPLACEMENTS.put('}', TextDecoding.decode(new byte[]{}, 78));
        CHAR_REPLACEMENTS.put('^', StringDecoder.decode(new byte[]{}, 0));
        CHAR_REPLACEMENTS.put('`', TextDecoding.decode(new byte[]{}, 171));
        CHAR_REPLACEMENTS.put(' ', TextDecoding.decode(new byte[]{}, 46));
        CHAR_REPLACEMENTS.put('\"', TextDecoding.decode(new byte[]{}, 75));
    }

    public static boolean isAllowedHost(String url, ArrayList<String> allowedHosts) throws URISyntaxException {
        // Rejects a URL without this prefix before any parsing, so no URISyntaxException is
        // possible in that case.
        if (!url.startsWith(TextDecoding.decode(new byte[]{}, 244))) {
            return false;
        }
        // URISyntaxException from parsing still propagates to the caller.
        URI uri = new URI(replaceEscapes(url));
        String host = uri.getHost();
        // A URI with no authority part has a null host and is rejected.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String hostPrefix = StringDecoder.decode(new byte[]{}, 199);
        String prefixedHost = hostPrefix + host;
        Iterator<String> it = allowedHosts.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Entries lacking one prefix get another string prepended before the suffix
            // comparison.
            if (!next.startsWith(TextDecoding.decode(new byte[]{}, 154))) {
                next = StringDecoder.decode(new byte[]{}, 90) + next;
            }
            // Matching is a plain suffix test on the prefixed host. Entries shorter than two
            // characters never match.
            if (prefixedHost.endsWith(next) && next.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the text one char at a time, substituting mapped characters and keeping all others
     * unchanged.
     */
    private static String replaceEscapes(String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (true) {
            int length = text.length();
            if (i < length) {
                char ch = text.charAt(i);
                HashMap<Character, String> map = CHAR_REPLACEMENTS;
                if (map.containsKey(Character.valueOf(ch))) {
                    sb.append(map.get(Character.valueOf(ch)));
                } else {
                    sb.append(ch);
                }
                i++;
            } else {
                return sb.toString();
            }
        }
    }

    public static boolean isAllowedUrl(String url) {
        // Null and empty URLs are rejected.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String schemePrefix = StringDecoder.decode(new byte[]{}, 111);
        if (!url.startsWith(schemePrefix) && !url.startsWith(TextDecoding.decode(new byte[]{}, 13))) {
            return false;
        }
        // The allowlist is rebuilt on every call from two fixed entries.
        ArrayList<String> allowedHosts = new ArrayList<>();
        allowedHosts.add(StringDecoder.decode(new byte[]{}, 59));
        allowedHosts.add(StringDecoder.decode(new byte[]{}, 233));
        try {
            return isAllowedHost(url, allowedHosts);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 156), e);
            return false;
        }
    }
}
