/*
 * Client side of a Binder interface for fetching an OAID string and checking support.
 * OaidV4Stub.asInterface returns the matching in-process object if there is one, and otherwise
 * wraps the IBinder in OaidV4Proxy. Each proxy method obtains two Parcels, writes the interface
 * token, calls transact and delegates to defaultImpl when the call is not handled. It then
 * rethrows any remote exception, decodes the reply and recycles both Parcels in finally.
 */
package com.vivo.mobilead.oaid.aidlv3;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidV4Service extends IInterface {
  String getOAID() throws RemoteException;

  boolean isSupport() throws RemoteException;

  abstract class OaidV4Stub extends Binder implements OaidV4Service {
    public OaidV4Stub() {
    }

    /**
     * A null binder maps to null rather than to a proxy.
     */
    public static OaidV4Service asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(TextDecoding.decode(new byte[]
      {}, 38));
      return (iin != null && iin instanceof OaidV4Service) ? (OaidV4Service) iin
              : new OaidV4Proxy(obj);
    }

    public static class OaidV4Proxy implements OaidV4Service {
      private IBinder remote;

      public OaidV4Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public String getOAID() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(StringDecoder.decode(new byte[]
          {}, 251));
          // getOAID uses transaction code 1; isSupport below uses code 3.
          boolean status = this.remote.transact(1, data, reply, 0);
          if (!status && OaidV4Stub.getDefaultImpl() != null) {
            return OaidV4Stub.getDefaultImpl().getOAID();
          }
          // readException throws if the service reported an error, so readString runs only on a
          // clean reply.
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isSupport() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(TextDecoding.decode(new byte[]
                  { 47, 112, 72, 56, 48, 113, 106, 100, 116, 74, 114, 43, 109, 43, 50, 69, 53,
                          52, 76, 114, 106, 47, 121, 90, 54, 53, 51, 48, 108, 47, 76, 99, 108, 100, 71, 48,
                          119, 113, 118, 73, 114, 99, 83, 103, 54, 89, 102, 122, 108, 117, 83, 67, 52, 52,
                          68, 108, 10 }, 157));
          // When transact returns false and no default is set, execution continues and reads the
          // reply as if it had succeeded.
          boolean status = this.remote.transact(3, data, reply, 0);
          if (!status && OaidV4Stub.getDefaultImpl() != null) {
            return OaidV4Stub.getDefaultImpl().isSupport();
          }
          reply.readException();
          int ret = reply.readInt();
          // A reply int of 1 or any other nonzero value is read as true.
          return ret != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * One static fallback is shared by every OaidV4Proxy instance and is read through
       * OaidV4Stub.getDefaultImpl.
       */
      public static OaidV4Service defaultImpl;
    }

    public static OaidV4Service getDefaultImpl() {
      return OaidV4Proxy.defaultImpl;
    }
  }
}
