// Stand-in for the ad service's logger: writes to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class aas {
    private static final String TAG = "Ads";

    public static void b(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
