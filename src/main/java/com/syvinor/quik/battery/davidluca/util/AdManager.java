/*
 * Keeps one interstitial ad for the whole process, created and first loaded by init. showAd shows
 * the ad if it is ready. Otherwise it starts a load and calls the callback at once, so the caller
 * carries on either way. When a shown ad closes, the listener reports the dismissal and preloads
 * the next ad.
 */
package com.syvinor.quik.battery.davidluca.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {
    private static AdManager instance;
    private final String appId = "ca-app-pub-0000000000000000~0000000000";
    private final String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd interstitial;
    private Callback callback;
    /**
     * Allows one automatic reload after a failed load. It is cleared only when an ad is shown, so
     * a second failure in a row stops the automatic retries.
     */
    private boolean retried = false;

    public interface Callback {
        void onDismissed();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private boolean isLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    private void loadAd() {
        // Skips the request when no ad object exists, when a load is already in flight, or when an
        // ad is already waiting, so repeated calls do not stack requests.
        if (interstitial != null && !interstitial.isLoading() && !interstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Must run before showAd. Until then interstitial is null, isLoaded is false and loadAd does
     * nothing.
     */
    public void init(Context context) {
        MobileAds.initialize(context, appId);
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (!retried) {
                    retried = true;
                    loadAd();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (callback != null) {
                    callback.onDismissed();
                }

                // Preloads the next ad right after the current one closes.
                loadAd();
            }
        });
        loadAd();
    }

    public void showAd(Callback callback) {
        if (isLoaded()) {
            retried = false;
            this.callback = callback;
            interstitial.show();
        } else {
            loadAd();
            // With no ad ready, the callback runs immediately, so the caller's next step is not
            // held up.
            callback.onDismissed();
        }
    }

}
