// Stand-in for Fabric's kit initialiser: only remembers that it was initialised.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static volatile boolean initialized;

    /**
     * Ignores the kits, which Fabric starts.
     */
    public static void with(Context context, Crashlytics... kits) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
