package parcels;

import android.os.Parcelable;

/** Stand-in for Play services' safe-parcelable base class (authinternal.ParcelableList). */
public abstract class BaseParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
