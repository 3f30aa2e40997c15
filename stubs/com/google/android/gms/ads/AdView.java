// Stand-in for the banner AdView: an empty view; with no ad network here every load ends in
// "no fill" (code 3), which it logs as the real SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "Banner ad failed to load: 3");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
