package app.external.play.binder;

import android.os.Parcel;
import android.os.Parcelable;

// Writes and reads a nullable Parcelable the way AIDL does (a presence flag, then the object).
public final class CommandRunner {

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
}
