/*
 * Fetches a string token from a service in another package, identifying the caller by its package
 * name and a hex digest of its first signing certificate. fetchToken binds on first use and blocks
 * up to three seconds until the connection callback stores the proxy and wakes it through lock.
 * Later calls reuse the stored service. Bind, connection and remote failures return an empty
 * string instead of null.
 */
package remote.ipc;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TokenClient {

    public ITokenService service = null;
    public String packageName = null;
    public String signatureHash = null;
    public final Object lock = new Object();

    /**
     * INSTANCE is created when Holder is first touched, giving one shared client.
     */
    public static class Holder {
        public static final TokenClient INSTANCE = new TokenClient();
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TokenClient.this.service = ITokenService.Stub.asInterface(service);

            // Notify runs under lock to wake the waiter in fetchToken; if it comes before the wait
            // starts, the waiter just times out and then finds service set.
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            TokenClient.this.service = null;
        }
    };

    public synchronized String fetchToken(Context context, String channel) {
        // Refused on the main thread: the call can block for three seconds, and connection
        // callbacks are delivered there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 68));
        }

        if (service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 199)));
            intent.setAction(TextDecoding.decode(new byte[]{}, 114));

            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                synchronized (lock) {
                    try {
                        // Returns after at most 3000 ms; a timeout, an interrupt or a notify all
                        // lead to the null check below.
                        lock.wait(3_000);
                    } catch (InterruptedException unlikely) {
                        unlikely.printStackTrace();
                    }
                }
            }

            if (service == null) {
                return "";
            }

            try {
                return queryWithSignature(context, channel);
            } catch (RemoteException unlikely) {
                unlikely.printStackTrace();
                return "";
            }
        } else {
            try {
                return queryWithSignature(context, channel);
            } catch (RemoteException unlikely) {
                unlikely.printStackTrace();
                return "";
            }
        }
    }

    /**
     * True only if the package named by the decoded string exists with a version code of at least
     * 1. From API 28 on, getLongVersionCode is read; earlier versions use the int field.
     */
    public boolean isInstalled(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            String targetPackageName = TextDecoding.decode(new byte[]{}, 221);
            PackageInfo info = manager.getPackageInfo(targetPackageName, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info != null && info.getLongVersionCode() >= 1;
            }

            //noinspection deprecation
            return info != null && info.versionCode >= 1;
        } catch (PackageManager.NameNotFoundException unlikely) {
            unlikely.printStackTrace();
        }

        return false;
    }

    /**
     * Package name and hash are cached in fields. If the lookup or digest fails, the hash stays
     * null and is computed again on the next call, while this query is still sent with null.
     */
    public final String queryWithSignature(Context context, String channel) throws RemoteException {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        if (TextUtils.isEmpty(signatureHash)) {
            String pakgName = packageName;
            Signature[] signatures = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pakgName, 64);
                signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException unlikely) {
                unlikely.printStackTrace();
            }

            String esHash = null;
            if (signatures != null && signatures.length > 0) {
                Signature signature = signatures[0];

                String algorithm = StringDecoder.decode(new byte[]{}, 210);

                byte[] msg = signature.toByteArray();

                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                    if (messageDigest != null) {
                        byte[] digest = messageDigest.digest(msg);
                        StringBuilder buffer = new StringBuilder();
                        for (byte b : digest) {
                            // Bit 8 keeps leading zeros. Byte 0x05 gives 0x105, "105", then "05".
                            // Byte -1 masks to 0xFF, gives "1ff", then "ff". Each byte therefore
                            // becomes exactly two lowercase hex digits.
                            buffer.append(Integer.toHexString((0xFF & b) | 0x100)
                                    .substring(1, 1 + 2));
                        }

                        esHash = buffer.toString();
                    }
                } catch (NoSuchAlgorithmException unlikely) {
                    unlikely.printStackTrace();
                }
            }

            signatureHash = esHash;
        }

        String token = ((ITokenService.Stub.Proxy2) service).queryToken(packageName, signatureHash, channel);

        // A null or empty token becomes ""; a RemoteException from the call goes to fetchToken,
        // which also returns "".
        return TextUtils.isEmpty(token) ? "" : token;
    }
}
