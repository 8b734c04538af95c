// Stand-in for the phone vendor's token service (a system app the device ships; not in the sources): the binder
// remote.ipc.TokenClient binds. Transaction 1 takes (package, signature hash, channel) and answers the device's
// token for that app: one random token per package and signature, kept for the life of the service.
package vendorid;

import android.os.Binder;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TokenServiceBinder extends Binder {
    static final String DESCRIPTOR = "";
    private final Map<String, String> tokens = new HashMap<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        // the client writes the service's descriptor; it is a hidden string there, so it comes out empty
        data.enforceInterface(DESCRIPTOR);
        String packageName = data.readString();
        String signatureHash = data.readString();
        data.readString(); // channel
        String key = packageName + "/" + signatureHash;
        String token = tokens.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(key, token);
        }
        reply.writeNoException();
        reply.writeString(token);
        return true;
    }
}
