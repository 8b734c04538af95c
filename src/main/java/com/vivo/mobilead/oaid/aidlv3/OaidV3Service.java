/*
 * Client side of a single-method Binder interface that returns an OAID string.
 * OaidV3Stub.asInterface returns the local implementation when the binder lives in this process,
 * and otherwise an OaidV3Proxy. The proxy sends transaction code 1 with the interface token and
 * reads back a string, falling back to defaultImpl when the transaction is not handled.
 */
package com.vivo.mobilead.oaid.aidlv3;

import app.text.codec.TextDecoding;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidV3Service extends IInterface {
  String getOAID() throws RemoteException;

  abstract class OaidV3Stub extends Binder implements OaidV3Service {
    public OaidV3Stub() {
    }

    public static OaidV3Service asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(TextDecoding.decode(new byte[]
      {}, 90));
      return (iin != null && iin instanceof OaidV3Service) ? (OaidV3Service) iin
              : new OaidV3Proxy(obj);
    }

    public static class OaidV3Proxy implements OaidV3Service {
      private IBinder remote;

      public OaidV3Proxy(IBinder remote) {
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
          data.writeInterfaceToken(TextDecoding.decode(new byte[]
          {}, 133));
          // If the service does not use code 1 for this method, transact returns false or the
          // reply holds a different value.
          boolean status = this.remote.transact(1, data, reply, 0);
          if (!status && OaidV3Stub.getDefaultImpl() != null) {
            return OaidV3Stub.getDefaultImpl().getOAID();
          }
          // A remote exception surfaces here before readString, and the finally block still
          // recycles both Parcels.
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public static OaidV3Service defaultImpl;
    }

    public static OaidV3Service getDefaultImpl() {
      return OaidV3Proxy.defaultImpl;
    }
  }
}
