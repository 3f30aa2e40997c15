// Stand-in for InterstitialAd: every load ends in "no fill" (code 3), so it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored; the SDK's loadAd throws when none was set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            Log.i("Ads", "Interstitial ad failed to load: 3");
            if (listener != null) {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    /** Never, here. */
    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Only a loaded ad shows, then closing it is reported. */
    public void show() {
        if (isLoaded() && listener != null) {
            listener.onAdClosed();
        }
    }
}
