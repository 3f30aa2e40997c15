// Stand-in for AdListener: c() is "ad closed".
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }
}
