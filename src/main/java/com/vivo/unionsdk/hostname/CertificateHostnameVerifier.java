/*
 * Checks that a TLS peer's leaf certificate names the host being connected to. verify hands the
 * first peer certificate to verifyHostname. Hosts matching the address pattern are compared
 * case-insensitively with the certificate's iPAddress subject alternative names (type 7). Every
 * other host goes through the DNS path, which lowercases it, collects the dNSName entries (type 2)
 * and stops at the first one matchDnsName accepts. Only subject alternative names are consulted,
 * so a certificate without them matches nothing.
 */
package com.vivo.unionsdk.hostname;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, 14));
    /**
     * When true, a wildcard pattern also needs a '.' beyond its first two characters.
     */
    private final boolean strictWildcards;

    public CertificateHostnameVerifier(boolean strictWildcards) {
        this.strictWildcards = strictWildcards;
    }

    public static boolean isIpAddress(String host) {
        return IP_ADDRESS_PATTERN.matcher(host).matches();
    }

    private boolean verifyIpAddresses(String ipAddress, X509Certificate x509Certificate) {
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (ipAddress.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String hostname, X509Certificate x509Certificate) {
        if (isIpAddress(hostname)) {
            return verifyIpAddresses(hostname, x509Certificate);
        }
        return verifyDnsNames(hostname, x509Certificate);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Index 0 is the peer's own certificate. SSLPeerUnverifiedException is an
            // SSLException, so an unauthenticated session yields false instead of throwing.
            return verifyHostname(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    private boolean verifyDnsNames(String hostname, X509Certificate x509Certificate) {
        if (!isPrintableAscii(hostname)) {
            return false;
        }
        // Locale.US keeps the case mapping independent of the device locale. matchDnsName relies
        // on the host already being lowercase.
        String lowerCase = hostname.toLowerCase(Locale.US);
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDnsName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is a list holding the integer name type first and the value second. Entries that
     * are short, of another type or hold a null value are skipped, and a missing extension or a
     * parse failure gives an empty list.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == type) {
                        String altName = (String) list.get(1);
                        if (altName != null) {
                            arrayList.add(altName);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException unused) {
            return Collections.emptyList();
        }
    }

    // Compares a host name with a certificate name, allowing a single leading wildcard label.
    private boolean matchDnsName(String hostname, String pattern) {
        if (hostname == null) {
            return false;
        }
        // Empty names, and names starting or ending with the decoded markers, are refused on
        // either side.
        if (hostname.length() != 0 && !hostname.startsWith(StringDecoder.decode(new byte[]{-17}, 193)) && !hostname.endsWith(StringDecoder.decode(new byte[]{}, 204)) && pattern != null && pattern.length() != 0 && !pattern.startsWith(StringDecoder.decode(new byte[]{-78}, 156)) && !pattern.endsWith(StringDecoder.decode(new byte[]{}, 144))) {
            // A '.' is appended unless the decoded suffix is present, so the suffix and length
            // checks below count the same final character on both names.
            if (!hostname.endsWith(StringDecoder.decode(new byte[]{}, 181))) {
                hostname = hostname + '.';
            }
            if (!pattern.endsWith(StringDecoder.decode(new byte[]{}, 130))) {
                pattern = pattern + '.';
            }
            if (!isPrintableAscii(pattern)) {
                return false;
            }
            String lowerCase = pattern.toLowerCase(Locale.US);
            // A pattern without the decoded marker must equal the host exactly. Only the pattern
            // is lowercased here, because the host arrives lowercased.
            if (!lowerCase.contains(StringDecoder.decode(new byte[]{92}, 118))) {
                return hostname.equals(lowerCase);
            }
            // The pattern is refused if it has a '*' after its first character, is longer than the
            // host, or equals the decoded string.
            if (!lowerCase.startsWith(StringDecoder.decode(new byte[]{93, 115}, 119)) || lowerCase.indexOf(42, 1) != -1 || hostname.length() < lowerCase.length() || StringDecoder.decode(new byte[]{}, 191).equals(lowerCase)) {
                return false;
            }
            // For example, the 6-character pattern ending in "com." leaves the middle "com", which
            // has no '.', so it is refused.
            if (this.strictWildcards && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                return false;
            }
            String substring = lowerCase.substring(1);
            if (!hostname.endsWith(substring)) {
                return false;
            }
            int length = hostname.length() - substring.length();
            if (length <= 0 || hostname.lastIndexOf(46, length - 1) == -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Any character at or below the space (0x20), or at or above 127, fails the check. A null
     * string fails and an empty one passes.
     */
    public static boolean isPrintableAscii(String text) {
        if (text == null) {
            return false;
        }
        for (char c : text.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
