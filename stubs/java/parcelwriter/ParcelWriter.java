package parcelwriter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for Play services' safe-parcel writer (authinternal.ParcelableList). Each field is a
 * header (0xFFFF0000 | id, then its size) followed by its data; parcels.ParcelReader reads it back.
 */
public final class ParcelWriter {
    private ParcelWriter() {}

    /**
     * Takes the field id, while Play services' beginObjectHeader takes none and always writes
     * 20293.
     */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static <T extends Parcelable> void writeTypedList(Parcel parcel, int id, List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                finishObjectHeader(parcel, beginObjectHeader(parcel, id));
            }
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeTypedList(list);
        finishObjectHeader(parcel, start);
    }
}
