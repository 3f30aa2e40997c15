/*
 * Fragment that shows live battery details from the sticky ACTION_BATTERY_CHANGED broadcast and
 * lets the user toggle a "boost" mode with a floating action button. Each broadcast reaches
 * batteryReceiver, which updates the progress circle, the pin image and the detail text views, and
 * ends a requested boost once the device reports no AC or USB plug. A tap that starts a boost goes
 * through handleBoostClick: it snapshots Wi-Fi, mobile data, Bluetooth and auto-rotate with
 * saveSettingsState, then turns features off according to keys in the "preffast" preferences.
 * stopBoost undoes this through restoreSettings, using the snapshot and savedBrightness. The
 * parity of clickCount decides whether a tap starts or stops.
 */
package com.syvinor.quik.battery.davidluca.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.syvinor.quik.battery.davidluca.R;
import com.syvinor.quik.battery.davidluca.service.ChargingService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class FastChargerFragment extends Fragment
{
	/**
	 * Filled only by loadImageIds. ImageCycler indexes into it by position and wraps at
	 * imageCount.
	 */
	Stack<Integer> imageIds;
	int imageCount;
	/**
	 * Tap parity counter. It starts at 1, so the first tap makes it 2 (even) and starts a boost,
	 * and the next makes it 3 (odd) and stops it. Paths that refuse or end a boost reset it so
	 * that the following tap is even again.
	 */
	int clickCount = 1;
	boolean mobileWasOn;
	boolean wifiWasOn;
	boolean bluetoothWasOn;
	boolean autoRotateOn;
	/**
	 * Set by every attempt in handleBoostClick and cleared by the receiver on each unplugged
	 * broadcast. An unplug therefore ends only a boost asked for since the last unplugged
	 * broadcast.
	 */
	boolean boostRequested = false;
	boolean boostActive;
	FloatingActionButton fabButton;
	ImageCycler imageCycler;
	/**
	 * May be null on hardware without Bluetooth, which is why the enable and disable helpers check
	 * the default adapter first.
	 */
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Null means the stored flag has not been read yet. After the first isFirstTime call it caches
	 * the answer for the fragment's lifetime.
	 */
	private Boolean firstTime = null;
	private AdView adView;
	String deviceModel, osVersion, chargingStatus, healthText, buildNumber;
	int sdkVersion = android.os.Build.VERSION.SDK_INT;
	View anchorView;
	DashedCircularProgress progressCircle;
	/**
	 * batteryLevel is the raw EXTRA_LEVEL from the last broadcast, shared by updateProgress and
	 * updateLuckyImage. savedBrightness is the brightness read when the view was created and is
	 * written back by restoreSettings.
	 */
	int batteryLevel, savedBrightness;
	private View view;
	TextView percentText, statusValue, statusLabel, healthValue, healthLabel,
			chargeValue, chargeLabel, pluggedValue, pluggedLabel,
			temperatureValue, temperatureLabel, technologyValue,
			technologyLabel, voltageValue, voltageLabel, modelValue,
			modelLabel, versionValue, versionLabel, buildValue, buildLabel;
	ImageView pinImage;

	/**
	 * Reads the current charge status from the sticky battery intent rather than from the
	 * receiver's fields. Charging, full and not-charging all start the boost. Discharging or any
	 * other status undoes the tap's increment and shows the plug-in dialog instead. The anchor
	 * parameter is not used.
	 */
	public void handleBoostClick(View anchor)
	{
		boostRequested = true;
		// A null receiver registers nothing; the call only returns the last sticky battery intent.
		Intent batteryIntent = getActivity().registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		switch (batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1))
		{
			case BatteryManager.BATTERY_STATUS_CHARGING:
				// The snapshot must be taken before anything is switched off, or restoreSettings
				// would see the already-disabled state and turn nothing back on.
				saveSettingsState();
				fabButton.setImageResource(R.drawable.ic_media_stop);
				// Calling run() directly performs one tick on this thread; the cycler then
				// re-posts itself on pinImage, so every later tick also runs on the UI thread. The
				// FAB listener creates imageCycler before calling startBoost.
				imageCycler.run();
				boostActive = true;
				Toast.makeText(getActivity(),
						getResources().getString(R.string.Modelfast),
						Toast.LENGTH_SHORT).show();
				// getPref returns "0" for a missing key, so for these five keys an unset
				// preference counts as enabled, the same as "Yes".
				if (getPref("ram").equalsIgnoreCase("Yes")
						|| getPref("ram").equalsIgnoreCase("0"))
				{
					killBackgroundApps();
				}
				if (getPref("wifi").equalsIgnoreCase("Yes")
						|| getPref("wifi").equalsIgnoreCase("0"))
				{
					disableWifi();
				}
				if (getPref("inter").equalsIgnoreCase("Yes")
						|| getPref("inter").equalsIgnoreCase("0"))
				{
					setMobileData(false);
				}

				if (getPref("blue").equalsIgnoreCase("Yes")
						|| getPref("blue").equalsIgnoreCase("0"))
				{
					disableBluetooth();
				}
				if (getPref("rotate").equalsIgnoreCase("Yes")
						|| getPref("rotate").equalsIgnoreCase("0"))
				{
					setAutoRotate(getActivity(), false);
				}
				// Brightness is the exception: it changes only on an explicit "Yes", and 1 is near
				// the bottom of the 0–255 range that setScreenBrightness accepts.
				if (getPref("brigh").equalsIgnoreCase("Yes"))
				{
					setScreenBrightness(1);
				}
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				// Cancels the increment the FAB listener just made. If clickCount was 2, it
				// becomes 1, so the next tap is even and tries to start again.
				clickCount = clickCount - 1;
				if (!getActivity().isFinishing())
				{
					showUnplugDialog();
				}
				break;
			// Same start sequence as the charging case.
			case BatteryManager.BATTERY_STATUS_FULL:
				saveSettingsState();
				fabButton.setImageResource(R.drawable.ic_media_stop);
				imageCycler.run();
				boostActive = true;
				Toast.makeText(getActivity(),
						getResources().getString(R.string.Modelfast),
						Toast.LENGTH_SHORT).show();
				if (getPref("ram").equalsIgnoreCase("Yes")
						|| getPref("ram").equalsIgnoreCase("0"))
				{
					killBackgroundApps();
				}
				if (getPref("wifi").equalsIgnoreCase("Yes")
						|| getPref("wifi").equalsIgnoreCase("0"))
				{
					disableWifi();
				}
				if (getPref("inter").equalsIgnoreCase("Yes")
						|| getPref("inter").equalsIgnoreCase("0"))
				{
					setMobileData(false);
				}

				if (getPref("blue").equalsIgnoreCase("Yes")
						|| getPref("blue").equalsIgnoreCase("0"))
				{
					disableBluetooth();
				}
				if (getPref("rotate").equalsIgnoreCase("Yes")
						|| getPref("rotate").equalsIgnoreCase("0"))
				{
					setAutoRotate(getActivity(), false);
				}
				if (getPref("brigh").equalsIgnoreCase("Yes"))
				{
					setScreenBrightness(1);
				}
				break;
			// Same start sequence as the charging case.
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				saveSettingsState();
				fabButton.setImageResource(R.drawable.ic_media_stop);
				imageCycler.run();
				boostActive = true;
				Toast.makeText(getActivity(),
						getResources().getString(R.string.Modelfast),
						Toast.LENGTH_SHORT).show();
				if (getPref("ram").equalsIgnoreCase("Yes")
						|| getPref("ram").equalsIgnoreCase("0"))
				{
					killBackgroundApps();
				}
				if (getPref("wifi").equalsIgnoreCase("Yes")
						|| getPref("wifi").equalsIgnoreCase("0"))
				{
					disableWifi();
				}
				if (getPref("inter").equalsIgnoreCase("Yes")
						|| getPref("inter").equalsIgnoreCase("0"))
				{
					setMobileData(false);
				}

				if (getPref("blue").equalsIgnoreCase("Yes")
						|| getPref("blue").equalsIgnoreCase("0"))
				{
					disableBluetooth();
				}
				if (getPref("rotate").equalsIgnoreCase("Yes")
						|| getPref("rotate").equalsIgnoreCase("0"))
				{
					setAutoRotate(getActivity(), false);
				}
				if (getPref("brigh").equalsIgnoreCase("Yes"))
				{
					setScreenBrightness(1);
				}
				break;
			// Also reached when the status extra is missing and the default -1 is returned.
			default:
				clickCount = clickCount - 1;
				if (!getActivity().isFinishing())
				{
					showUnplugDialog();
				}
				break;
		}
	}

	/**
	 * Writes the global ACCELEROMETER_ROTATION system setting, 1 for on and 0 for off. On API 23
	 * and above this needs the write-settings grant, which the FAB listener checks before any
	 * boost.
	 */
	public static void setAutoRotate(Context context, boolean enabled)
	{
		android.provider.Settings.System.putInt(context.getContentResolver(),
				android.provider.Settings.System.ACCELEROMETER_ROTATION,
				enabled ? 1 : 0);
	}

	/**
	 * The prefix test is case-sensitive. For example, manufacturer "maker" with model "maker x1"
	 * gives "Maker X1", while model "X1" gives "Maker X1" by prepending the capitalized
	 * manufacturer.
	 */
	public static String getDeviceModel()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer))
		{
			return capitalize(model);
		} else
		{
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Each call appends the seven frames and refreshes imageCount from the stack's total size.
	 */
	private void loadImageIds()
	{
		imageIds.add(R.drawable.lucky01);
		imageIds.add(R.drawable.lucky02);
		imageIds.add(R.drawable.lucky03);
		imageIds.add(R.drawable.lucky04);
		imageIds.add(R.drawable.lucky05);
		imageIds.add(R.drawable.lucky06);
		imageIds.add(R.drawable.lucky07);
		imageCount = imageIds.size();
	}

	/**
	 * Maps the level to one of seven frames: up to 10 gives 01, 11–25 gives 02, 26–40 gives 03,
	 * 41–60 gives 04, 61–75 gives 05, 76–90 gives 06 and 91–100 gives 07. A level of 50 shows
	 * lucky04, and a value above 100 leaves the image unchanged. While a boost is cycling, the
	 * cycler overwrites this on its next tick.
	 */
	public void updateLuckyImage()
	{
		if (batteryLevel <= 10)
		{
			pinImage.setBackgroundResource(R.drawable.lucky01);
		} else if (batteryLevel <= 25 && batteryLevel > 10)
		{
			pinImage.setBackgroundResource(R.drawable.lucky02);
		} else if (batteryLevel <= 40 && batteryLevel > 25)
		{
			pinImage.setBackgroundResource(R.drawable.lucky03);
		} else if (batteryLevel <= 60 && batteryLevel > 40)
		{
			pinImage.setBackgroundResource(R.drawable.lucky04);
		} else if (batteryLevel <= 75 && batteryLevel > 60)
		{
			pinImage.setBackgroundResource(R.drawable.lucky05);
		} else if (batteryLevel <= 90 && batteryLevel > 75)
		{
			pinImage.setBackgroundResource(R.drawable.lucky06);
		} else if (batteryLevel <= 100 && batteryLevel > 90)
		{
			pinImage.setBackgroundResource(R.drawable.lucky07);
		}
	}

	/**
	 * Used as a Runnable posted to pinImage, not started as a separate thread. Each tick advances
	 * one frame and schedules the next one.
	 */
	public class ImageCycler extends Thread
	{
		/**
		 * The first tick shows index 1, not 0. With imageCount 7 the sequence is 1, 2, …, 6, 0, 1,
		 * …
		 */
		int index = 0;
		boolean running = true;
		/**
		 * 250 ms per frame gives four frames a second.
		 */
		int delayMillis = 250;

		/**
		 * Takes effect at the next tick: a tick already posted still runs, sees the flag and does
		 * not re-post.
		 */
		public void stopCycling()
		{
			running = false;
		}

		@Override
		public void run()
		{
			if (running)
			{
				index++;
				if (index == imageCount)
				{
					index = 0;
				}
				pinImage.setBackgroundResource(imageIds.get(index));
				pinImage.postDelayed(this, delayMillis);
			}
		}
	}

	/**
	 * Setting the value triggers the change listener installed by the receiver, which writes the
	 * percentage text.
	 */
	private void updateProgress()
	{
		progressCircle.setValue(batteryLevel);
	}

	/**
	 * On a fresh install, the first call reads the default true and immediately stores false, so
	 * only the first launch ever sees true. onCreateView calls it only for that side effect.
	 */
	private boolean isFirstTime()
	{
		if (firstTime == null)
		{
			SharedPreferences mPreferences = getActivity().getSharedPreferences(
					"first_time", Context.MODE_PRIVATE);
			firstTime = mPreferences.getBoolean("firstTime", true);
			if (firstTime)
			{
				SharedPreferences.Editor editor = mPreferences.edit();
				editor.putBoolean("firstTime", false);
				editor.commit();
			}
		}
		return firstTime;
	}

	/**
	 * The dialog cannot be dismissed with back or an outside touch, only with one of its two
	 * buttons.
	 */
	private void showUnplugDialog()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
		alert.setIcon(R.drawable.iconcon);
		alert.setTitle(getResources().getString(R.string.plug));
		alert.setMessage(getResources()
				.getString(R.string.please));
		alert.setPositiveButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Toast.makeText(
								getActivity(),
								getResources().getString(R.string.plugin),
								Toast.LENGTH_SHORT).show();
					}
				});
		alert.setNegativeButton(
				getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});

		AlertDialog dialog = alert.create();
		dialog.show();
	}

	// Upper-cases the first letter of every whitespace-separated word
	private static String capitalize(String s)
	{
		if (TextUtils.isEmpty(s))
		{
			return s;
		}
		char[] chars = s.toCharArray();
		StringBuilder builder = new StringBuilder();
		boolean capitalizeNext = true;
		for (char c : chars)
		{
			// Non-letters do not consume the pending capital. For example, " 9lives" becomes "
			// 9Lives", because the digit is appended unchanged and 'l' is the first letter after
			// the space.
			if (capitalizeNext && Character.isLetter(c))
			{
				builder.append(Character.toUpperCase(c));
				capitalizeNext = false;
			} else
			{
				if (Character.isWhitespace(c))
				{
					capitalizeNext = true;
				}
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Runs for the initial sticky intent and for every later battery change. Missing int extras
	 * default to 0. Health codes other than the four handled ones leave healthText at its previous
	 * value.
	 */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			String technology = intent.getExtras().getString(
					BatteryManager.EXTRA_TECHNOLOGY);
			int temperature = intent.getIntExtra(
					BatteryManager.EXTRA_TEMPERATURE, 0);

			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			// Must be stored before updateProgress and updateLuckyImage, which read the field
			// rather than a parameter.
			batteryLevel = level;
			updateProgress();
			deviceModel = getDeviceModel();
			osVersion = android.os.Build.VERSION.RELEASE;
			buildNumber = readBuildNumber();
			Random rand = new Random();
			if (health == BatteryManager.BATTERY_HEALTH_GOOD)
			{
				healthText = getResources().getString(R.string.tot);
			}
			if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT)
			{
				healthText = "Over heat";
			}
			if (health == BatteryManager.BATTERY_HEALTH_DEAD)
			{
				healthText = "battery dead";
			}
			if (health == BatteryManager.BATTERY_HEALTH_COLD)
			{
				healthText = "battery cold";
			}
			// Both the USB and AC branches set the same status string and pick the frame from the
			// level.
			if (plugged == BatteryManager.BATTERY_PLUGGED_USB)
			{
				// random number up to 200
				int randomNumber;
				if (boostActive)
				{
					randomNumber = rand.nextInt(200);
				} else
				{
					randomNumber = rand.nextInt(200);
				}
				chargingStatus = getResources().getString(R.string.sac);
				loadImageIds();
				updateLuckyImage();
			}
			if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
			{
				// random number up to 400, or 500 while boosting
				int randomNumber;
				if (boostActive)
				{
					randomNumber = rand.nextInt(500);
				} else
				{
					randomNumber = rand.nextInt(400);
				}
				chargingStatus = getResources().getString(R.string.sac);
				loadImageIds();
				updateLuckyImage();
			}
			// Covers 0, meaning on battery, and any plug type other than AC or USB.
			if (plugged != BatteryManager.BATTERY_PLUGGED_AC
					&& plugged != BatteryManager.BATTERY_PLUGGED_USB)
			{
				// random number up to 200
				int randomNumber = rand.nextInt(200);
				chargingStatus = getResources().getString(R.string.khongsac);
				loadImageIds();
				updateLuckyImage();
				// Ends a boost that was requested before this unplug. A "khac" value other than
				// "Yes" or "0" only stops the icon and animation and leaves the features off;
				// "Yes" or an unset key goes through stopBoost, which also restores the saved
				// settings.
				if (boostRequested)
				{
					if
	(!getPref("khac").equalsIgnoreCase("Yes")
							&& !getPref("khac").equalsIgnoreCase(
									"0"))
					{
						boostActive = false;
						fabButton.setImageResource(
								R.drawable.ic_media_play);
						imageCycler.stopCycling();
					} else
					{
						stopBoost();
					}
					// Either way the boost has ended, so the next tap starts one again.
					clickCount = 1;
				}
				boostRequested = false;
			}
			// Replaced on every broadcast. It captures this broadcast's level, so the label shows
			// the final percentage rather than each intermediate value the circle reports.
			progressCircle.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener()
			{
				@Override
				public void onValueChange(float value)
				{
					percentText.setText(level + "%");

				}
			});
			statusValue.setText(" " + chargingStatus);
			healthValue.setText(" " + healthText);
			chargeValue.setText(" "
					+ level + "%");
			pluggedValue.setText(" " + getPlugType(plugged));
			// Temperature arrives in tenths of a degree Celsius and is truncated by integer
			// division. For example, 312 shows as "31°C(87°F)", since 9*31/5 = 55 and 55 + 32 =
			// 87.
			temperatureValue.setText(" " + temperature / 10
					+ "°" + "C" + "(" + toFahrenheit(temperature / 10)
					+ "°" + "F" + ")");
			technologyValue.setText(" " + technology);
			// BatteryManager reports voltage in millivolts.
			voltageValue.setText(" " + voltage + " mV");
			modelValue.setText(" " + deviceModel);
			versionValue.setText(" " + osVersion);
			buildValue.setText(" " + buildNumber);
		}
	};

	/**
	 * Every caller compares against "Yes" or "0", and "0" is also what a missing key returns.
	 */
	private String getPref(String key)
	{
		SharedPreferences prefs = getActivity().getSharedPreferences(
				"preffast", Context.MODE_PRIVATE);
		return prefs.getString(key, "0");
	}

	private int toFahrenheit(int intValue)
	{
		// Multiplying before dividing keeps more precision in integer arithmetic, but the result
		// is still truncated, for example 31 gives 87, not 87.8.
		return 9 * intValue / 5 + 32;
	}

	/**
	 * Takes the field that follows "release/" in Build.FINGERPRINT. For a fingerprint
	 * "b/p/d:9/ABC1/42:user/keys" with release "9", it cuts from "9/", removes "9/" and keeps up
	 * to the next slash, giving "ABC1". If a step throws, the value reached so far is returned,
	 * such as the whole fingerprint when the release text is not found.
	 */
	public static String readBuildNumber()
	{
		String result = Build.FINGERPRINT;
		String strVersion = Build.VERSION.RELEASE + "/";
		try
		{
			int nIndex = result.indexOf(strVersion);
			result = result.substring(nIndex);
			result = result.replace(strVersion, "");
			result = result.substring(0, result.indexOf("/"));
		} catch (Exception e)
		{
			Log.e("getOSBuildNumber", "Exception while parsing - " + e.getMessage());
		}
		return result;
	}

	private String getPlugType(int plugged)
	{
		// Any plug value other than AC or USB, including 0 for battery, shows as "Unknown".
		String plugType = "Unknown";

		switch (plugged)
		{
			case BatteryManager.BATTERY_PLUGGED_AC:
				plugType = "AC";
				break;
			case BatteryManager.BATTERY_PLUGGED_USB:
				plugType = "USB";
				break;
		}
		return plugType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		view = inflater
				.inflate(R.layout.fastcharger_fragment, container,
						false);
		// The receiver is sticky, so the current battery state is delivered right away. It is
		// unregistered in onDestroy().
		getActivity().registerReceiver(this.batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Incremented before the check below, so the first creation stores 1 and ads load from the
		// third creation onward.
		incrementOpenCount();
		try
		{
			// Baseline for restoreSettings. If the setting is missing, savedBrightness stays 0.
			savedBrightness = Settings.System.getInt(getActivity().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}
		MobileAds.initialize(getContext(),
				getString(R.string.app_ad_unit_id));
		adView = (AdView) view.findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		if (getOpenCount() >= 3)
		{
			adView.loadAd(adRequest);
		}
		// Must exist before the first receiver callback calls loadImageIds. onReceive runs on the
		// main thread, so it cannot run before this method returns, and every field assigned here
		// is set in time.
		imageIds = new Stack<Integer>();
		fabButton = (FloatingActionButton) view.findViewById(R.id.android_floating_action_button_fab);
		pinImage = (ImageView) view.findViewById(R.id.imagepin);
		progressCircle = (DashedCircularProgress) view.findViewById(R.id.simple);
		progressCircle.setProgressColor(getResources().getColor(R.color.xanh));
		percentText = (TextView) view.findViewById(R.id.number);
		statusLabel = (TextView) view.findViewById(R.id.txt_status1);
		statusValue = (TextView) view.findViewById(R.id.txt_status2);
		healthLabel = (TextView) view.findViewById(R.id.txt_heath1);
		healthValue = (TextView) view.findViewById(R.id.txt_heath2);
		chargeLabel = (TextView) view.findViewById(R.id.txt_charge1);
		chargeValue = (TextView) view.findViewById(R.id.txt_charge2);
		pluggedLabel = (TextView) view.findViewById(R.id.txt_plugged1);
		pluggedValue = (TextView) view.findViewById(R.id.txt_plugged2);
		temperatureLabel = (TextView) view.findViewById(R.id.txt_teamperature1);
		temperatureValue = (TextView) view.findViewById(R.id.txt_teamperature2);
		technologyLabel = (TextView) view.findViewById(R.id.txt_teachnology1);
		technologyValue = (TextView) view.findViewById(R.id.txt_teachnology2);
		voltageLabel = (TextView) view.findViewById(R.id.txt_voltage1);
		voltageValue = (TextView) view.findViewById(R.id.txt_voltage2);
		modelLabel = (TextView) view.findViewById(R.id.txt_model1);
		modelValue = (TextView) view.findViewById(R.id.txt_model2);
		versionLabel = (TextView) view.findViewById(R.id.txt_version1);
		versionValue = (TextView) view.findViewById(R.id.txt_version2);
		buildLabel = (TextView) view.findViewById(R.id.txt_build1);
		buildValue = (TextView) view.findViewById(R.id.txt_build2);
		isFirstTime();
		getActivity().startService(new Intent(getActivity(),
				ChargingService.class));
		fabButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// From API 23, rotation and brightness writes need the user's write-settings
				// grant. Without it, the tap opens that settings screen and leaves clickCount
				// unchanged.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					boolean canWrite = Settings.System.canWrite(getActivity());
					if (!canWrite)
					{
						Intent intent = new Intent(
								Settings.ACTION_MANAGE_WRITE_SETTINGS);
						intent.setData(Uri.parse("package:"
								+ getActivity().getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Toast.makeText(
								getActivity(),
								getResources().getString(R.string.fast1),
								Toast.LENGTH_LONG).show();
						startActivity(intent);
					} else
					{
						// Even means start and odd means stop. A fresh ImageCycler is created for
						// each start, because a stopped one keeps running set to false and would
						// not tick again.
						clickCount = clickCount + 1;
						if (clickCount % 2 == 0)
						{
							imageCycler = new ImageCycler();
							startBoost();
						} else
						{
							stopBoost();
						}
					}
				} else
				{
					clickCount = clickCount + 1;
					if (clickCount % 2 == 0)
					{
						imageCycler = new ImageCycler();
						startBoost();
					} else
					{
						stopBoost();
					}
				}
			}
		});

		return view;
	}

	/**
	 * Uses hidden framework methods by reflection. On API 8 it calls enable or disable data
	 * connectivity on the telephony binder; otherwise it calls setMobileDataEnabled on
	 * ConnectivityManager's mService. Any exception is swallowed and reported as false, which the
	 * callers in this class do not check.
	 */
	boolean setMobileData(boolean enabled)
	{
		try
		{
			if (sdkVersion == Build.VERSION_CODES.FROYO)
			{
				final TelephonyManager telephonyService = (TelephonyManager) getActivity()
						.getSystemService(Context.TELEPHONY_SERVICE);
				Method setDataEnabled = null;
				Object mobileDataSetter = null;
				Class c = Class.forName(telephonyService.getClass().getName());
				Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				mobileDataSetter = m.invoke(telephonyService);
				c = Class.forName(mobileDataSetter.getClass().getName());
				if (enabled)
				{
					setDataEnabled = c.getDeclaredMethod("enableDataConnectivity");
				} else
				{
					setDataEnabled = c.getDeclaredMethod("disableDataConnectivity");
				}
				setDataEnabled.setAccessible(true);
				setDataEnabled.invoke(mobileDataSetter);
			} else
			{
				final ConnectivityManager conman = (ConnectivityManager) getActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				Method setDataEnabled = null;
				Object mobileDataSetter = null;
				final Class conmanClass = Class.forName(conman.getClass().getName());
				final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				mobileDataSetter = iConnectivityManagerField.get(conman);
				final Class iConnectivityManagerClass = Class.forName(mobileDataSetter.getClass().getName());
				setDataEnabled = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				setDataEnabled.setAccessible(true);
				setDataEnabled.invoke(mobileDataSetter, enabled);
			}
			return true;
		} catch (Exception localException)
		{
			return false;
		}
	}

	/**
	 * Checks the default adapter, not the field, before calling disable on the cached adapter.
	 */
	public void disableBluetooth()
	{
		if (BluetoothAdapter.getDefaultAdapter() != null)
		{
			if (bluetoothAdapter.isEnabled())
			{
				bluetoothAdapter.disable();
			}
			bluetoothAdapter.disable();
		}
	}

	public void enableBluetooth()
	{
		if (BluetoothAdapter.getDefaultAdapter() != null)
		{
			if (bluetoothAdapter.isEnabled())
			{
				bluetoothAdapter.enable();
			}
			bluetoothAdapter.enable();
		}
	}
	/**
	 * If any lookup throws, the flags not yet reached keep their previous values.
	 */
	public void saveSettingsState()
	{
		// restoreSettings reads these four flags and only re-enables what was on; a feature that
		// was off here stays off after the boost.
		try
		{
			ConnectivityManager connman = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// WiFi counts only when connected, while mobile data also counts when it is still
			// connecting, or when its setting is on while Wi-Fi carries the traffic.
			if (connman.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.isConnected())
			{
				wifiWasOn = true;
			} else
			{
				wifiWasOn = false;
			}
			NetworkInfo mobile = connman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// The Global mobile_data setting defaults to 0 when absent.
			if ((mobile != null && mobile.isConnectedOrConnecting())
					|| Settings.Global.getInt(getActivity().getContentResolver(), "mobile_data", 0) == 1)
			{
				mobileWasOn = true;
			} else
			{
				mobileWasOn = false;
			}
			// A missing rotation setting is treated as off.
			int autorotate = android.provider.Settings.System.getInt(
					getActivity().getContentResolver(),
					android.provider.Settings.System.ACCELEROMETER_ROTATION,
					0);
			if (autorotate == 1)
			{
				autoRotateOn = true;
			} else
			{
				autoRotateOn = false;
			}
			BluetoothAdapter bm = BluetoothAdapter.getDefaultAdapter();
			if (bm != null && bm.isEnabled())
			{
				bluetoothWasOn = true;
			} else
			{
				bluetoothWasOn = false;
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * Asks the system to kill background processes of every installed app except this one and
	 * system apps. Only background processes are affected, and the call needs the
	 * KILL_BACKGROUND_PROCESSES permission.
	 */
	public void killBackgroundApps()
	{
		final PackageManager pm = getActivity().getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		ActivityManager mActivityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String myPackage = getActivity()
				.getApplicationContext().getPackageName();
		for (ApplicationInfo packageInfo : packages)
		{
			// FLAG_SYSTEM is bit value 1, so the masked result equals 1 exactly when the app is a
			// system app.
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
			{
				continue;
			}
			if (packageInfo.packageName.equals(myPackage))
			{
				continue;
			}
			mActivityManager.killBackgroundProcesses(packageInfo.packageName);
		}
	}

	public void startBoost()
	{
		// anchorView is never assigned here, and handleBoostClick ignores the argument.
		handleBoostClick(anchorView);
	}

	/**
	 * imageCycler is non-null whenever this runs: the FAB creates one before the first start, and
	 * the receiver only calls this after a start attempt set boostRequested.
	 */
	public void stopBoost()
	{
		boostActive = false;
		fabButton.setImageResource(R.drawable.ic_media_play);
		imageCycler.stopCycling();
		restoreSettings();
	}

	/**
	 * Each step only turns a feature back on. Brightness uses the same "brigh" condition as the
	 * start path, so it is restored only when it was lowered.
	 */
	public void restoreSettings()
	{
		if (wifiWasOn)
		{
			enableWifi();
		}
		if (bluetoothWasOn)
		{
			enableBluetooth();
		}
		if (mobileWasOn)
		{
			setMobileData(true);
		}
		if (autoRotateOn)
		{
			setAutoRotate(getActivity(), true);
		}
		// savedBrightness is the value captured in onCreateView, not at the moment the boost
		// started.
		if (getPref("brigh").equalsIgnoreCase("Yes"))
		{
			android.provider.Settings.System.putInt(getActivity().getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS,
					savedBrightness);
		}
	}
	public void disableWifi()
	{
		// WifiManager is obtained from the application context, not the activity.
		WifiManager wifi = (WifiManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
	}
	public void enableWifi()
	{
		WifiManager wifi = (WifiManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
	}

	/**
	 * Read-modify-write of the launch counter. commit writes synchronously, so getOpenCount sees
	 * the new value immediately.
	 */
	public void incrementOpenCount()
	{
		SharedPreferences mPrefs = getActivity().getSharedPreferences(
				"OPENING_APP_COUNT1", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putInt("numOfOpenning1", getOpenCount() + 1);
		mEditor.commit();
	}
	public int getOpenCount()
	{
		SharedPreferences mPrefs = getActivity().getSharedPreferences(
				"OPENING_APP_COUNT1", Context.MODE_PRIVATE);
		return mPrefs.getInt("numOfOpenning1", 0);
	}
	/**
	 * Values outside 0–255 are ignored without any error.
	 */
	public void setScreenBrightness(int brightness)
	{
		if (brightness >= 0 && brightness <= 255)
		{
			android.provider.Settings.System.putInt(getActivity().getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS,
					brightness);
		}
	}
	/**
	 * Forwards the lifecycle to the banner so it pauses while the fragment is not visible.
	 */
	@Override
	public void onPause()
	{
		if (adView != null)
			adView.pause();
		super.onPause();
	}
	@Override
	public void onResume()
	{
		if (adView != null)
			adView.resume();
		super.onResume();
	}
	/**
	 * Destroys the banner and unregisters the battery receiver that onCreateView registered on the
	 * activity.
	 */
	@Override
	public void onDestroy()
	{
		if (adView != null)
			adView.destroy();
		super.onDestroy();
		getActivity().unregisterReceiver(this.batteryReceiver);
	}
}
