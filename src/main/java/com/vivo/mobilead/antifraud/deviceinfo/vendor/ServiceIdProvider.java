/*
 * Gets an identifier by binding to a decoded service and making one raw Binder transaction.
 * fetchIdentifier builds an explicit Intent carrying the caller's package name and binds with
 * BIND_AUTO_CREATE. It then blocks until the connection callback hands over the IBinder through a
 * one-slot queue, sends transaction code 3 and reads back a string. The service is unbound on both
 * the success and failure paths of the transaction.
 */
package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdProvider extends AbstractIdSource {

    /**
     * Capacity one hands a single binder from the connection callback to the thread waiting in
     * fetchIdentifier.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection mConnect;
    private final Context context;

    public ServiceIdProvider(final Context context) {
        mConnect = new ServiceConnection() {
            @Override
            public final void onServiceConnected(final ComponentName name, final IBinder service) {
                try {
                    // put blocks while the slot is still full. An interrupt while waiting drops
                    // this binder.
                    binderQueue.put(service);
                } catch (InterruptedException e) {
                }
            }

            @Override
            public final void onServiceDisconnected(final ComponentName name) {
            }
        };
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {

        Intent intent = new Intent();
        intent.setClassName(
                StringDecoder.decode(new byte[]{}, 16),
                TextDecoding.decode(new byte[]{}, 186)
        );
        intent.setAction(
                StringDecoder.decode(new byte[]{}, 179)
        );

        String packageName = context.getPackageName();
        intent.putExtra(
                StringDecoder.decode(new byte[]{}, 209), packageName
        );

        if (context.bindService(intent, mConnect, Context.BIND_AUTO_CREATE)) {
            try {

                // take waits with no timeout until onServiceConnected supplies a binder.
                IBinder provider = binderQueue.take();

                Parcel pf = Parcel.obtain();
                Parcel pr = Parcel.obtain();

                String result;
                try {
                    pf.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 215));
                    // Flags 0 make this a synchronous call, so the reply parcel is filled when
                    // transact returns.
                    provider.transact(3, pf, pr, 0);

                    // readException rethrows any error the service wrote into the reply. That
                    // sends control to the cleanup branch, which returns an empty string.
                    pr.readException();
                    result = pr.readString();

                } catch (Throwable e) {
                    pf.recycle();
                    pr.recycle();
                    context.unbindService(mConnect);
                    return "";
                }

                pf.recycle();
                pr.recycle();
                context.unbindService(mConnect);
                return result;

            } catch (Exception e) {
            }
        }

        // Reached when bindService returns false, or when the wait in take or anything outside the
        // inner try throws.
        return "";
    }
}
