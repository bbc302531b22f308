/*
 * Parcelable wrapper around a list. It is written as an object header holding the list as typed
 * field 1, and ParcelableListCreator reads it back.
 */
package authinternal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import parcels.BaseParcelable;
import parcelwriter.ParcelWriter;

public final class ParcelableList extends BaseParcelable {

  public static final Parcelable.Creator<ParcelableList> CREATOR = new ParcelableListCreator();

  public final List items;

  public ParcelableList(List list) {
    if (list == null) {
      list = new ArrayList(); // Construct a new ArrayList if the list doesn't exist.
    }
    items = list;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The returned start position is handed to finishObjectHeader after the fields, so the field
    // writes must sit between these two calls.
    int start = ParcelWriter.beginObjectHeader(parcel, 20293);
    ParcelWriter.writeTypedList(parcel, 1, items, false);
    ParcelWriter.finishObjectHeader(parcel, start);
  }
  
}
