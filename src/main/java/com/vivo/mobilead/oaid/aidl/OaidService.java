/*
 * Client side of a Binder interface that asks another process for an OAID string and whether it is
 * supported. OaidStub.asInterface returns the in-process object when the binder is local, or else
 * wraps the binder in OaidProxy. Each proxy call writes the interface token into a fresh Parcel,
 * sends a transaction code and then reads the reply. If the transaction reports it was not handled
 * and defaultImpl is set, the call is answered by defaultImpl instead.
 */
package com.vivo.mobilead.oaid.aidl;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {

  String getOAID() throws android.os.RemoteException;
  boolean isSupport() throws android.os.RemoteException;

  abstract class OaidStub extends Binder implements OaidService {
    public OaidStub() {
    }

    /**
     * A null binder yields null, so callers must check the result before calling through it.
     */
    public static OaidService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(TextDecoding.decode(new byte[]
      {}, 88));
      return (iin != null && iin instanceof OaidService) ? (OaidService) iin
              : new OaidProxy(obj);
    }

    public static class OaidProxy implements OaidService {
      private IBinder remote;

      public OaidProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      @Override
      public String getOAID() throws android.os.RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(TextDecoding.decode(new byte[]
          {}, 133));
          // Code 3 is getOAID and code 1 is isSupport; both must match the service's numbering, or
          // the wrong remote method runs.
          boolean status = remote.transact(3, data, reply, 0);
          if (!status && OaidStub.getDefaultImpl() != null) {
            return OaidStub.getDefaultImpl().getOAID();
          }
          // readException rethrows any exception the remote side wrote, so the string is read only
          // from a successful reply.
          reply.readException();
          return reply.readString();
        } finally {
          // The finally block returns both Parcels to the pool even when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        }
      }
      @Override
      public boolean isSupport() throws android.os.RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(StringDecoder.decode(new byte[]
          { 55, 88, 53, 27, 122, 9, 124, 15, 33, 76, 63, 94, 112, 35, 86, 38,
                  86, 58, 95, 50, 87, 57, 77, 44, 94, 39, 99, 42, 110, 64, 9, 77,
                  36, 64, 1, 104, 12, 96, 41, 71, 51, 86, 36, 66, 35, 64, 37 },
                  84));
          boolean status = this.remote.transact(1, data, reply, 0);
          if (!status && OaidStub.getDefaultImpl() != null) {
            return OaidStub.getDefaultImpl().isSupport();
          }
          reply.readException();
          int ret = reply.readInt();
          // The boolean travels as an int: 1 or any other nonzero value gives true, and 0 gives
          // false.
          return ret != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public static OaidService defaultImpl;
    }

    public static OaidService getDefaultImpl() {
      return OaidProxy.defaultImpl;
    }
  }
}
