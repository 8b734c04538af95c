/*
 * Client side of a Binder interface with two calls: whether the remote service supports the ID,
 * and the OAID string itself. OaidV2Stub.asInterface uses the local object for an in-process
 * binder and otherwise builds an OaidV2Proxy around the IBinder. Both proxy methods follow the
 * same order: obtain Parcels, write the interface token, transact, and fall back to defaultImpl
 * when the transaction is not handled. They then rethrow any remote exception, read the result and
 * recycle both Parcels in finally.
 */
package com.vivo.mobilead.oaid.aidlv2;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidV2Service extends IInterface {

  boolean isSupport() throws RemoteException;

  String getOaid() throws RemoteException;

  abstract class OaidV2Stub extends Binder implements OaidV2Service {
    public OaidV2Stub() {
    }

    /**
     * Returns null for a null binder, and a new proxy on every call when no local implementation
     * matches.
     */
    public static OaidV2Service asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(StringDecoder.decode(new byte[]
      {}, 7));
      return (iin != null && iin instanceof OaidV2Service) ? (OaidV2Service) iin
              : new OaidV2Proxy(obj);
    }

    public static class OaidV2Proxy implements OaidV2Service {
      private IBinder remote;

      public OaidV2Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public boolean isSupport() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(StringDecoder.decode(
                  new byte[] { 67, 44, 65, 111, 26, 117, 17, 120, 11, 37, 74, 58,
                          95, 49, 85, 48, 70, 47, 76, 41, 7, 102, 15, 107,7, 41, 102, 22, 115, 29, 89, 60, 74, 35, 64, 37,
                          108, 8, 109, 3, 119, 30, 120, 17, 116, 6, 85, 48, 66, 52, 93,
                          62, 91 }, 32));
          // Transaction code 2 selects isSupport; getOaid below uses code 1.
          boolean status = remote.transact(2, data, reply, 0);
          // Fallback happens only when transact returns false and a default has been assigned;
          // otherwise the reply is parsed even after a false status.
          if (!status && OaidV2Stub.getDefaultImpl() != null) {
            return OaidV2Stub.getDefaultImpl().isSupport();
          }
          reply.readException();
          int ret = reply.readInt();
          // A reply int of 0 means unsupported and any nonzero value means supported.
          return ret != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getOaid() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(TextDecoding.decode(new byte[]
          {}, 11));
          boolean status = this.remote.transact(1, data, reply, 0);
          if (!status && OaidV2Stub.getDefaultImpl() != null) {
            return OaidV2Stub.getDefaultImpl().getOaid();
          }
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * A single static field is shared by every proxy of this interface, so assigning it changes
       * the fallback for all of them.
       */
      public static OaidV2Service defaultImpl;
    }

    public static OaidV2Service getDefaultImpl() {
      return OaidV2Proxy.defaultImpl;
    }
  }
}
