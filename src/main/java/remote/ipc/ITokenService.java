/*
 * Client side of a Binder interface with one call. asInterface turns an IBinder into an
 * ITokenService, using a same-process implementation when one is registered and otherwise wrapping
 * the binder in Proxy2. Proxy2's queryToken writes three strings into a Parcel, sends transaction
 * 1 and reads back a single string.
 */
package remote.ipc;

import app.text.codec.StringDecoder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITokenService extends IInterface {
    abstract class Stub extends Binder implements ITokenService {
        public static ITokenService asInterface(IBinder obj) {
            if (obj == null) return null;

            // The descriptor is decoded at runtime; only a local object registered under it that
            // also implements ITokenService is returned directly.
            IInterface iinterface = obj.queryLocalInterface(StringDecoder.decode(new byte[]{}, 176));

            if ((iinterface == null) || (!(iinterface instanceof ITokenService))) {
                return new Proxy2(obj);
            }

            return (ITokenService) iinterface;
        }

        public static class Proxy2 implements ITokenService {
            public IBinder remote;

            public Proxy2(IBinder remoted) {
                remote = remoted;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String queryToken(String pName, String signHash, String channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;

                String auth = StringDecoder.decode(new byte[]{}, 120);

                try {
                    _data.writeInterfaceToken(auth);
                    // This write order is the layout the receiving side reads: interface token,
                    // then package name, signature hash and channel.
                    _data.writeString(pName);
                    _data.writeString(signHash);
                    _data.writeString(channel);
                    remote.transact(1, _data, _reply, 0);
                    // readException rethrows an error reported by the remote side, so the result
                    // string is read only after a successful call; finally recycles both parcels
                    // on every path.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
