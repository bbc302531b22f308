/*
 * Rebuilds a ParcelableList by reading field headers up to the end position from
 * validateObjectHeader. It takes field 1 as the typed list and skips any other field.
 */
package authinternal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class ParcelableListCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int p = ParcelReader.validateObjectHeader(parcel);

    ArrayList parcelables = null;
    while (parcel.dataPosition() < p) {
      int header = parcel.readInt();
      // The char cast keeps the header's low 16 bits, which are matched against the field number.
      switch ((char)header) {
        case 1:
          parcelables =
              (ArrayList) ParcelReader
                  .createTypedList(parcel, header, com.google.firebase.auth.a_2.CREATOR);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, header);
      }
    }
    ParcelReader.ensureAtEnd(parcel, p);

    // If field 1 never appears, the list stays null and the constructor substitutes an empty
    // ArrayList.
    return new ParcelableList(parcelables);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ParcelableList[size];
  }
}
