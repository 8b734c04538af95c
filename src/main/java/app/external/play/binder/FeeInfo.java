package app.external.play.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Base of a service's local Binder stub: the service is its own binder.
public abstract class FeeInfo extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
