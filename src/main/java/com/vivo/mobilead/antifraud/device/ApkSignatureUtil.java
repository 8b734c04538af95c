/*
 * Gathers signing and package facts about the running app through the shared
 * AppContextHelper.context. Most methods fall back to 0, an empty string or null when the context
 * is absent or a call fails. The main path, getApkSignatureInfo, fills a map in three steps: it
 * records the APK path, flags a path outside the expected package prefix, and hashes the first
 * certificate from the APK's signature block via ApkSignatureReader. collectSigners then adds the
 * hashes the platform reports for the same app. Reflective helpers read package signatures, the
 * package name and a signature digest, with member names produced by decryptString.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.di.AppContextHelper;
import com.vivo.mobilead.antifraud.debugcodec.ReflectUtil;
import com.vivo.mobilead.antifraud.debugcodec.TextCodec;
import com.vivo.mobilead.antifraud.device.signature.ApkSignatureReader;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ApkSignatureUtil {

    /**
     * Map keys are decoded once at class load and shared by every map writer. ERROR_KEY holds only
     * the latest error, because each later put replaces the earlier one.
     */
    private static final String ERROR_KEY = decryptString(StringDecoder.decode(new byte[]{}, 22));
    private static final String PATH_KEY = decryptString(StringDecoder.decode(new byte[]{}, 96));
    private static final String SIGNATURE_HASH_KEY = decryptString(TextDecoding.decode(new byte[]{}, 63));
    private static final String SIGNERS_KEY = decryptString(TextDecoding.decode(new byte[]{}, 205));


    /**
     * Returns 0 when no context is set, so callers cannot tell that case apart from a real target
     * of 0.
     */
    public static int getTargetSdkVersion() {
        Context ctx = AppContextHelper.context;
        return ctx == null ? 0 : ctx.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Calls a reflectively named method on sig to get encoded bytes, parses them as a certificate
     * and returns its subject DN. Any failure, including a wrong type or null bytes, yields "".
     */
    public static String getCertificateSubject(Object sig) {
        if (sig == null) return "";

        try {
            byte[] certBytes = (byte[]) ReflectUtil.invoke(
                    sig, decryptString(TextDecoding.decode(new byte[]{}, 131)));
            CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, 141));
            X509Certificate cert = (X509Certificate) cf.generateCertificate(
                    new ByteArrayInputStream(certBytes));
            return cert.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds nothing below API 28, since signingInfo exists only from that level. Only
     * NameNotFoundException is caught here; other exceptions reach the caller.
     */
    private static void collectSigners(Map<String, Object> out) {
        Context ctx = AppContextHelper.context;
        if (ctx == null) return;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // This flag asks the platform to fill signingInfo; with 0 that field is left
                // unset.
                PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0x08000000);
                Signature[] signers = pi.signingInfo.getApkContentsSigners();
                List<Integer> hashes = new ArrayList<>();
                // Stores Signature.hashCode values, the same kind getApkSignatureInfo stores under
                // SIGNATURE_HASH_KEY, so the two can be compared like for like.
                for (Signature s : signers) {
                    hashes.add(s.hashCode());
                }
                out.put(SIGNERS_KEY, hashes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty path stops early with only an error entry. A prefix mismatch records an error but
     * parsing still runs, and a later parse failure replaces that error with the exception
     * message.
     */
    private static void addCertificateHash(final Map<String, Object> result, String apkPath) {

        if (TextUtils.isEmpty(apkPath)) {
            result.put(ERROR_KEY, decryptString(StringDecoder.decode(new byte[]{}, 192)));
            return;
        } else {
            result.put(PATH_KEY, apkPath);
            if (!apkPath.startsWith(decryptString(TextDecoding.decode(new byte[]{}, 165)) + getPackageNameSafe())) {
                result.put(ERROR_KEY, decryptString(TextDecoding.decode(new byte[]{}, 173)) + getPackageNameSafe()
                        + StringDecoder.decode(new byte[]{}, 165));
            }
        }

        RandomAccessFile maf = null;
        try {
            maf = new RandomAccessFile(apkPath, StringDecoder.decode(new byte[]{}, 41));
            X509Certificate certificate = ApkSignatureReader.parseSignatures(maf,
                    ApkSignatureReader.findCentralDirectory(maf)).certificates[0][0];

            Signature sig = new Signature(certificate.getEncoded());
            int hashcode = sig.hashCode();
            result.put(SIGNATURE_HASH_KEY, hashcode);
        } catch (Throwable e) {
            result.put(ERROR_KEY, e.getMessage());
        } finally {
            // The file is closed in finally, so it is released on both success and failure; close
            // errors are ignored.
            if (maf != null) {
                try {
                    maf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reflectively fetches package info with flag 64 and reads a named field from it. Returns null
     * for a missing context, missing info, a null or empty array, or any Throwable, so callers
     * only ever get a non-empty array or null.
     */
    private static Object[] getPackageSignatures(String pkg) {
        Context ctx = AppContextHelper.context;
        if (ctx == null) return null;

        try {
            Object pm = ctx.getPackageManager();
            Object pi = ReflectUtil.invoke(
                    pm,
                    decryptString(StringDecoder.decode(new byte[]{}, 132)),
                    new Class[]{String.class, int.class},
                    new Object[]{pkg, 64} // PackageManager.GET_SIGNATURES
            );
            if (pi == null) return null;

            Object sigs = ReflectUtil.getField(pi, decryptString(StringDecoder.decode(new byte[]{}, 202)));
            if (sigs != null && ((Object[]) sigs).length > 0) {
                return (Object[]) sigs;
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns "" when the context is missing or the reflective call throws.
     */
    public static String getPackageNameSafe() {
        Context ctx = AppContextHelper.context;
        if (ctx == null) return "";

        String name = "";
        try {
            name = (String) ReflectUtil.invoke(ctx, decryptString(StringDecoder.decode(new byte[]{}, 20)));
        } catch (Exception e) {
        }
        return name;
    }

    public static Object getFirstPackageSignature() {
        Context ctx = AppContextHelper.context;
        if (ctx == null) return null;

        // Uses getPackageName directly rather than getPackageNameSafe.
        String pkg = ctx.getPackageName();
        Object[] sigs = getPackageSignatures(pkg);
        return (sigs != null && sigs.length > 0) ? sigs[0] : null;
    }

    public static String getVersionName() {
        Context ctx = AppContextHelper.context;
        if (ctx == null) return "";

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageNameSafe(), 0);
            String v = pi.versionName;
            // A null versionName is mapped to "", so callers never receive null.
            return v != null ? v : "";
        } catch (Exception e) {
            return "";
        }
    }

    // Hex string of a digest over the signature bytes, computed through reflection.
    private static String getSignatureHex(Object sig) {
        if (sig == null) return "";
        try {
            StringBuilder sb = new StringBuilder();
            // Gets the signature's raw bytes and builds a digest object from a reflectively named
            // class and algorithm string. It then calls one method with no arguments, one with the
            // bytes, and one that returns the digest array.
            Object rawBytes = ReflectUtil.invoke(sig, decryptString(StringDecoder.decode(new byte[]{}, 122)));
            Object md = ReflectUtil.invoke(
                    decryptString(TextDecoding.decode(new byte[]{}, 25)),
                    decryptString(StringDecoder.decode(new byte[]{}, 5)),
                    new Class[]{String.class},
                    new String[]{decryptString(StringDecoder.decode(new byte[]{}, 70))}
            );
            ReflectUtil.invoke(md, decryptString(TextDecoding.decode(new byte[]{}, 210)));
            ReflectUtil.invoke(md, decryptString(StringDecoder.decode(new byte[]{}, 244)), new Class[]{byte[].class}, new Object[]{rawBytes});
            byte[] digest = (byte[]) ReflectUtil.invoke(md, decryptString(TextDecoding.decode(new byte[]{}, 118)));

            for (byte b : digest) {
                // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff"
                // rather than "ffffffff". Values below 16, such as 10 giving "a", produce one
                // digit and get the decoded pad string placed before them.
                int i = b & 0xFF;
                if (Integer.toHexString(i).length() == 1) sb.append(TextDecoding.decode(new byte[]{}, 105));
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    private static String decryptString(String encoded) {
        return TextCodec.decode(encoded);
    }

    /**
     * Holds state with targetSdk and debugFlag starting at 0; the other fields start as null.
     */
    public final static class SignatureState {
        private int targetSdk = 0;
        private int debugFlag = 0;
        private String packageName;
        private List<String> names;
        private Map<String, Object> extras;
    }


    public static Map<String, Object> getApkSignatureInfo() {

        final Map<String, Object> result = new HashMap<String, Object>();
        Context context = AppContextHelper.context;
        // With no context the map holds only an error, and collectSigners is skipped.
        if (context == null) {
            result.put(ERROR_KEY, decryptString(TextDecoding.decode(new byte[]{}, 217)));
            return result;
        }
        String sourceDir = context.getApplicationInfo().sourceDir;
        // An empty sourceDir skips certificate parsing, but collectSigners still runs below.
        if (TextUtils.isEmpty(sourceDir)) {
            result.put(ERROR_KEY, decryptString(TextDecoding.decode(new byte[]{}, 235)));
        } else {
            result.put(PATH_KEY, sourceDir);
            // A path that does not begin with the decoded prefix plus the package name is flagged,
            // yet it is still parsed. If parsing then fails, this error is replaced by the
            // exception message, which may be null.
            if (!sourceDir.startsWith(decryptString(StringDecoder.decode(new byte[]{}, 101)) + getPackageNameSafe())) {
                result.put(ERROR_KEY, decryptString(TextDecoding.decode(new byte[]{}, 59)) + getPackageNameSafe()
                        + StringDecoder.decode(new byte[]{}, 165));
            }

            RandomAccessFile maf = null;
            try {
                maf = new RandomAccessFile(sourceDir, TextDecoding.decode(new byte[]{}, 246));
                X509Certificate[][] certArr = ApkSignatureReader.parseSignatures(maf,
                        ApkSignatureReader.findCentralDirectory(maf)).certificates;
                X509Certificate cer = certArr[0][0];
                Signature sig = new Signature(cer.getEncoded());
                int hashcode = sig.hashCode();
                result.put(SIGNATURE_HASH_KEY, hashcode);
            } catch (Throwable e) {
                result.put(ERROR_KEY, e.getMessage());
            } finally {
                if (maf != null) {
                    try {
                        maf.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Runs for every non-null context, so signer hashes can sit beside either a certificate
        // hash or an error.
        collectSigners(result);

        return result;
    }

    /**
     * Needs a non-null context, since the flags are read without a check. It gives 1 when
     * FLAG_DEBUGGABLE is set and 0 otherwise.
     */
    public static int isDebuggable() {
        return (AppContextHelper.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0 ? 1 : 0;
    }
}
