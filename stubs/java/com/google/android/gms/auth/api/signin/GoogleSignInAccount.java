// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in Google account. It travels as a
// Parcelable in the sign-in result Intent (extra "googleSignInAccount").
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {
    private final String idToken, email, displayName, photoUrl;

    /** Made by the sign-in activity (or a test) for the result Intent. */
    public GoogleSignInAccount(String idToken, String email, String displayName, String photoUrl) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only these four strings travel; the library's parcel also carries the account id, names
        // and granted scopes.
        out.writeString(idToken);
        out.writeString(email);
        out.writeString(displayName);
        out.writeString(photoUrl);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
