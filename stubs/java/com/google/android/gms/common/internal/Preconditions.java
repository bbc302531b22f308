package com.google.android.gms.common.internal;

import android.text.TextUtils;

/** Stand-in for Google Play services' Preconditions (CodecHolder kind 8, ProfileFragment): argument checks. */
public final class Preconditions {
    public static String checkNotEmpty(String s) {
        if (TextUtils.isEmpty(s)) throw new IllegalArgumentException("Given String is empty or null");
        return s;
    }
}
