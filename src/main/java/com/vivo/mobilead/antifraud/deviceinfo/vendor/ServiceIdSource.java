/*
 * Binds to a fixed service component, waits for its binder, and makes one Binder transaction to
 * read an identifier string. The connection callback passes the binder to fetchIdentifier through
 * a one-slot blocking queue, so the calling thread waits until onServiceConnected runs. Failures
 * after binding are swallowed and yield an empty string.
 */
package com.vivo.mobilead.antifraud.deviceinfo.vendor;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceIdSource extends AbstractIdSource {

    /**
     * Capacity 1 means a second put blocks until the queued binder is taken.
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    private Context context;
    /**
     * The same instance must go to bindService and unbindService for the unbind to match the
     * binding.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                binders.put(binder);
                return;
            } catch (Exception e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String fetchIdentifier() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, 58));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 66)));
        String identifier = "";
        if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
            // Connection callbacks arrive on the main thread, so calling this there would make
            // take() wait without end.
            try {
                // Blocks until the service connection delivers its binder.
                IBinder binder = this.binders.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must match the one the remote side enforces, or the remote side
                    // rejects the transaction.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 128));
                    binder.transact(3, data, reply, 0);
                    // A remote exception is rethrown here, so control jumps to the catch with
                    // identifier still empty.
                    reply.readException();
                    identifier = reply.readString();
                    this.context.unbindService(this.connection);
                } catch (Throwable e) {
                }
                // Both parcels are recycled after the inner catch, whether or not the transaction
                // succeeded.
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
        }
        return identifier;
    }
}
