/*
 * Saved view state that carries the parent state plus any number of named Bundles. writeToParcel
 * writes the super state, then the entry count, then all keys, then all Bundles. The parcel
 * constructor reads the same sequence back and rebuilds the map by index, so both sides must keep
 * this order.
 */
package app.ui.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * A {@link Parcelable} that keeps the saved state of the super class together with
 * additional named states, each stored in its own {@code Bundle}.
 */
public class ExtendableSavedState extends AbsSavedState {
    /**
     * The ClassLoaderCreator form lets the system supply a class loader for restoring the super
     * state; the plain form passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState>
            CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
            return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };

    /**
     * In the parcel, the key and Bundle arrays have the same length, and index i of each belongs
     * to the same entry.
     */
    public final SimpleArrayMap<String, Bundle> states;

    /**
     * Creates a new state read from the given parcel.
     */
    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);

        // The count written before the arrays sizes both arrays, because readStringArray and
        // readTypedArray fill arrays that must match the written length.
        int size = in.readInt();
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        in.readTypedArray(values, Bundle.CREATOR);

        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            this.states.put(keys[i], values[i]);
        }
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super state must come first because the AbsSavedState parcel constructor reads it
        // before anything else.
        dest.writeParcelable(getSuperState(), flags);

        int size = states.size();
        dest.writeInt(size);

        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        // Copies the map into parallel arrays in index order. An empty map writes a count of 0 and
        // two empty arrays, which read back as an empty map.
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }
}
