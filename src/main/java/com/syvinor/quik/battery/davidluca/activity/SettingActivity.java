/*
 * Settings screen whose checkboxes mirror values in the "preffast" preferences. Each checkbox is
 * first set from the stored value and then given a listener that writes the new state back. Most
 * options are stored as "Yes" or "No" strings; the alarm option is a boolean under "alarm", and
 * any change to it also reschedules through AlarmService.updateAlarm. A native ad loads into the
 * template view, which is hidden if loading fails.
 */
package com.syvinor.quik.battery.davidluca.activity;

import io.fabric.sdk.android.Fabric;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvinor.quik.battery.davidluca.R;
import com.syvinor.quik.battery.davidluca.service.AlarmService;

public class SettingActivity extends AppCompatActivity {

	RelativeLayout ramRow;
	RelativeLayout wifiRow;
	RelativeLayout blueRow;
	RelativeLayout brightRow;
	RelativeLayout restoreRow;
	RelativeLayout alarmCheckRow;
	RelativeLayout alarmRow;
	RelativeLayout interRow;
	RelativeLayout rotateRow;
	RelativeLayout extraRow;

	TextView ramText;
	TextView wifiText;
	TextView blueText;
	TextView interText;
	TextView brightText;
	TextView restoreText;
	TextView alarmText;
	TextView rotateText;

	CheckBox ramCheck;
	CheckBox wifiCheck;
	CheckBox interCheck;
	CheckBox blueCheck;
	CheckBox brightCheck;
	CheckBox restoreCheck;
	CheckBox rotateCheck;
	CheckBox alarmCheck;

	TemplateView adView;

	/**
	 * A missing key returns "0". The checkbox setup treats "0" as checked for every option except
	 * brightness, where "0" means unchecked.
	 */
	private String getSetting(String key) {
		return getSharedPreferences("preffast", Context.MODE_PRIVATE).getString(key, "0");
	}

	/**
	 * commit writes synchronously, so the value is stored before the listener returns.
	 */
	private void saveSetting(String key, String value) {
		SharedPreferences pref = getSharedPreferences("preffast", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView textView = (TextView) findViewById(R.id.text_view_toolbar_title);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setBackgroundColor(Color.parseColor("#00c853"));
		toolbar.setNavigationIcon(R.drawable.btn_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		textView.setText(getResources().getString(R.string.action_settings));
	}

	/**
	 * Holds the same "preffast" file that getSetting and saveSetting use; only the alarm boolean
	 * is read and written through it.
	 */
	private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);

		setupToolbar();

		// Integrate Crashlytics
		Fabric.with(this, new Crashlytics());
		Crashlytics.logException(new Exception("SettingActivity"));

		adView = findViewById(R.id.my_template);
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

		prefs = getSharedPreferences("preffast", Context.MODE_PRIVATE);
		boolean activeAlarm = prefs.getBoolean("alarm",false);

		extraRow = (RelativeLayout) findViewById(R.id.re_khac);
		alarmRow = (RelativeLayout) findViewById(R.id.l3);
		ramRow = (RelativeLayout) findViewById(R.id.reram);
		wifiRow = (RelativeLayout) findViewById(R.id.rewifi);
		blueRow = (RelativeLayout) findViewById(R.id.reblue);
		brightRow = (RelativeLayout) findViewById(R.id.rebrigh);
		restoreRow = (RelativeLayout) findViewById(R.id.re_khac1);
		alarmCheckRow = (RelativeLayout) findViewById(R.id.re_khac2);
		rotateRow = (RelativeLayout) findViewById(R.id.rerotate);

		ramText = (TextView) findViewById(R.id.txt_ram);
		wifiText = (TextView) findViewById(R.id.txtwifi);
		interText = (TextView) findViewById(R.id.txtinter);
		blueText = (TextView) findViewById(R.id.txtblue);
		brightText = (TextView) findViewById(R.id.txtbrigh);
		restoreText = (TextView) findViewById(R.id.txt_khac1);
		alarmText = (TextView) findViewById(R.id.txt_khac2);
		rotateText = (TextView) findViewById(R.id.txtrotate);

		ramCheck = (CheckBox) findViewById(R.id.check_ram);
		wifiCheck = (CheckBox) findViewById(R.id.check_wifi);
		interCheck = (CheckBox) findViewById(R.id.check_inter);
		blueCheck = (CheckBox) findViewById(R.id.check_blue);
		brightCheck = (CheckBox) findViewById(R.id.check_brigh);
		restoreCheck = (CheckBox) findViewById(R.id.check_khac1);
		alarmCheck = (CheckBox) findViewById(R.id.check_khac2);
		rotateCheck = (CheckBox) findViewById(R.id.check_rotate);

		// Inter option is hidden on API 22 and above
		interRow = (RelativeLayout) findViewById(R.id.reinter);
		// From API 22 the row is hidden, but its checkbox is still loaded and keeps its listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			interRow.setVisibility(View.GONE);
		}

		//RAM
		if (getSetting("ram").equalsIgnoreCase("0") || getSetting("ram").equalsIgnoreCase("Yes"))
			ramCheck.setChecked(true);
		else
			ramCheck.setChecked(false);

		//Wifi
		if (getSetting("wifi").equalsIgnoreCase("0") || getSetting("wifi").equalsIgnoreCase("Yes"))
			wifiCheck.setChecked(true);
		else
			wifiCheck.setChecked(false);

		//Inter
		if (getSetting("inter").equalsIgnoreCase("0") || getSetting("inter").equalsIgnoreCase("Yes"))
			interCheck.setChecked(true);
		else
			interCheck.setChecked(false);

		//Bluetooth
		if (getSetting("blue").equalsIgnoreCase("0") || getSetting("blue").equalsIgnoreCase("Yes"))
			blueCheck.setChecked(true);
		else
			blueCheck.setChecked(false);

		//Brightness
		if (getSetting("brigh").equalsIgnoreCase("0") || getSetting("brigh").equalsIgnoreCase("No"))
			brightCheck.setChecked(false);
		else
			brightCheck.setChecked(true);

		//Rotation
		if (getSetting("rotate").equalsIgnoreCase("0") || getSetting("rotate").equalsIgnoreCase("Yes"))
			rotateCheck.setChecked(true);
		else
			rotateCheck.setChecked(false);

		//Others
		if (getSetting("khac").equalsIgnoreCase("0") || getSetting("khac").equalsIgnoreCase("Yes"))
			restoreCheck.setChecked(true);
		else
			restoreCheck.setChecked(false);

		//Alarm
		if(activeAlarm)
			alarmCheck.setChecked(true);
		else
			alarmCheck.setChecked(false);

		// Reapplies the alarm schedule from the stored flag each time the screen opens.
		AlarmService.updateAlarm(this);

		// Listeners are attached only after the initial checked states are set, so loading the
		// screen writes nothing back; attaching them earlier would store defaults as "Yes" or
		// "No".
		ramCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				saveSetting("ram", isChecked ? "Yes" : "No");
			}
		});
		wifiCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				saveSetting("wifi", isChecked ? "Yes" : "No");
			}
		});

		interCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				saveSetting("inter", isChecked ? "Yes" : "No");
			}
		});

		blueCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				saveSetting("blue", isChecked ? "Yes" : "No");
			}
		});

		// Uses the same "Yes"/"No" encoding as the other options; only the reading above differs,
		// with an unset value shown as unchecked.
		brightCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				saveSetting("brigh", isChecked ? "Yes" : "No");
			}
		});

		rotateCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				saveSetting("rotate", isChecked ? "Yes" : "No");
			}
		});

		restoreCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				saveSetting("khac", isChecked ? "Yes" : "No");
			}
		});

		alarmCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stored as a boolean with apply, then updateAlarm is called so the schedule
				// follows the new value.
				prefs.edit().putBoolean("alarm", isChecked).apply();
				AlarmService.updateAlarm(SettingActivity.this);
			}
		});
	}
}
