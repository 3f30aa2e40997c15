// Stand-in for Crashlytics (crash-reporting kit): logged exceptions go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        if (!Fabric.isInitialized()) {
            Log.w(TAG, "Fabric.with was not called before logException");
        }
        Log.e(TAG, "Logged exception", throwable);
    }
}
