/*
 * Shows the results screen with a native ad and a done button. Opening it writes "check_fix" =
 * false to the shared "my_lucky" preferences, which makes LoadSaverActivity skip its scan on later
 * runs.
 */
package com.syvinor.quik.battery.davidluca.activity;

import io.fabric.sdk.android.Fabric;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvinor.quik.battery.davidluca.R;

public class ResultSaverActivity extends Activity {

	public static String prefsName = "my_lucky";
	Button doneButton;
	TemplateView adView;

	/**
	 * Writes the flag that LoadSaverActivity.isCheckFix reads.
	 */
	public void disableCheckFix() {
		SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("check_fix", false);
		editor.commit();
		editor.apply();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultsaver_activity);

		// Integrate Crashlytics
		Fabric.with(this, new Crashlytics());
		Crashlytics.logException(new Exception("Result Activity"));

		adView = findViewById(R.id.my_template);
		// The native ad is loaded into the template view; it is made visible when an ad arrives
		// and hidden if loading fails.
		MobileAds.initialize(this, getString(R.string.app_ad_unit_id));
		AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.goc_ad_unit_id))
				.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
						NativeTemplateStyle styles = new
								NativeTemplateStyle.Builder().build();
						adView.setVisibility(View.VISIBLE);
						adView.setStyles(styles);
						adView.setNativeAd(unifiedNativeAd);
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						adView.setVisibility(View.GONE);
					}
				})
				.build();

		adLoader.loadAd(new AdRequest.Builder().build());

		// Mark check fix -> not run and scan anymore, just proceed to results directly
		disableCheckFix();

		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
