/*
 * Shows a full-screen splash with the app name, a logo and a second line of text, then hands off
 * to MainActivity after two seconds. Before the view is set, it starts crash reporting, logs a
 * marker exception and initializes the shared interstitial ad manager, so an ad can be loading
 * while the splash is up. The builder fills the layout, and its build() call also schedules the
 * switch.
 */
package com.syvinor.quik.battery.davidluca.activity;

import io.fabric.sdk.android.Fabric;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.syvinor.quik.battery.davidluca.MainActivity;
import com.syvinor.quik.battery.davidluca.R;
import com.syvinor.quik.battery.davidluca.util.AdManager;
import com.syvinor.quik.battery.davidluca.util.SplashBuilder;

public class SplashActivity extends Activity {

    /**
     * Starts the view 480 pixels below its place and moves it up over one second.
     */
    private void slideUp(TextView view) {
        Animation animation = new TranslateAnimation(0, 0, 480, 0);
        animation.setDuration(1000);
        view.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each setter writes straight into the inflated layout, so the text getters used below
        // return views only because their setters ran here.
        SplashBuilder splashBuilder = new SplashBuilder(this)
                .hideStatusBar()
                .setTarget(MainActivity.class)
                .setDelay(2000)
                .setBackground(R.color.xanh1)
                .setBeforeText(getResources().getString(R.string.app_name))
                .setLogo(R.drawable.iconnho)
                .setAfterText(getResources().getString(R.string.extend));
        Fabric.with(this, new Crashlytics());
        // Recorded as a non-fatal exception on every creation of this activity.
        Crashlytics.logException(new Exception("SplashActivity"));
        AdManager.getInstance().init(getApplicationContext());

        slideUp(splashBuilder.getAfterLogoText());
        splashBuilder.getAfterLogoText().setTextColor(getResources().getColor(R.color.white));
        splashBuilder.getBeforeLogoText().setTextColor(getResources().getColor(R.color.white));

        // build() also posts the delayed start of MainActivity, which finishes this activity.
        setContentView(splashBuilder.build());

    }

}
