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
    private final boolean strictWildcards;

    public CertificateHostnameVerifier(boolean strictWildcards) {
        this.strictWildcards = strictWildcards;
    }

    public static boolean isIpAddress(String str) {
        return IP_ADDRESS_PATTERN.matcher(str).matches();
    }

    private boolean verifyIpAddresses(String str, X509Certificate x509Certificate) {
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (str.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String str, X509Certificate x509Certificate) {
        if (isIpAddress(str)) {
            return verifyIpAddresses(str, x509Certificate);
        }
        return verifyDnsNames(str, x509Certificate);
    }

    @Override
    public boolean verify(String str, SSLSession sSLSession) {
        try {
            return verifyHostname(str, (X509Certificate) sSLSession.getPeerCertificates()[0]);
        } catch (SSLException unused) {
            return false;
        }
    }

    private boolean verifyDnsNames(String str, X509Certificate x509Certificate) {
        if (!isPrintableAscii(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.US);
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDnsName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == i) {
                        String str = (String) list.get(1);
                        if (str != null) {
                            arrayList.add(str);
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
    private boolean matchDnsName(String str, String str2) {
        if (str == null) {
            return false;
        }
        if (str.length() != 0 && !str.startsWith(StringDecoder.decode(new byte[]{-17}, 193)) && !str.endsWith(StringDecoder.decode(new byte[]{}, 204)) && str2 != null && str2.length() != 0 && !str2.startsWith(StringDecoder.decode(new byte[]{-78}, 156)) && !str2.endsWith(StringDecoder.decode(new byte[]{}, 144))) {
            if (!str.endsWith(StringDecoder.decode(new byte[]{}, 181))) {
                str = str + '.';
            }
            if (!str2.endsWith(StringDecoder.decode(new byte[]{}, 130))) {
                str2 = str2 + '.';
            }
            if (!isPrintableAscii(str2)) {
                return false;
            }
            String lowerCase = str2.toLowerCase(Locale.US);
            if (!lowerCase.contains(StringDecoder.decode(new byte[]{92}, 118))) {
                return str.equals(lowerCase);
            }
            if (!lowerCase.startsWith(StringDecoder.decode(new byte[]{93, 115}, 119)) || lowerCase.indexOf(42, 1) != -1 || str.length() < lowerCase.length() || StringDecoder.decode(new byte[]{}, 191).equals(lowerCase)) {
                return false;
            }
            if (this.strictWildcards && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                return false;
            }
            String substring = lowerCase.substring(1);
            if (!str.endsWith(substring)) {
                return false;
            }
            int length = str.length() - substring.length();
            if (length <= 0 || str.lastIndexOf(46, length - 1) == -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isPrintableAscii(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
