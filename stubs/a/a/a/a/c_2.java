// Stand-in for the shortened Fabric entry point: a(...) is Fabric.with(...).
package a.a.a.a;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class c_2 {
    public static void a(Context context, Crashlytics... kits) {
        Fabric.with(context, kits);
    }
}
