/*
 * Runs a timed optimize screen. On the scanning path it animates a progress circle and walks the
 * installed non-system apps on a background task, showing each one's name and icon briefly. It
 * then asks the system to kill those apps' background processes, shows how many were optimized,
 * shows an ad and opens ResultSaverActivity. The progress thread, not the scan task, decides when
 * the screen moves on by sending message 0 to uiHandler. The "check_fix" flag, which defaults to
 * true, picks the path; once it is false the screen only shows a completed status and opens
 * results after 2 seconds.
 */
package com.syvinor.quik.battery.davidluca.activity;

import io.fabric.sdk.android.Fabric;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.syvinor.quik.battery.davidluca.R;
import com.syvinor.quik.battery.davidluca.util.AdManager;
import com.syvinor.quik.battery.davidluca.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class LoadSaverActivity extends Activity {

	private AnimatedCircleLoadingView loadingView;

	/**
	 * Set in onCreate from isCheckFix, and forced to true if reading the preference throws.
	 */
	public boolean shouldScan = true;
	/**
	 * The same preferences name ResultSaverActivity writes "check_fix" to, so the two screens
	 * share that flag.
	 */
	public static String prefsName = "my_lucky";

	TextView statusText;
	TextView processText;
	RelativeLayout scanLayout;
	ImageView checkIcon;
	ImageView appIcon;

	ActivityManager activityManager;
	PackageManager packageManager;

	/**
	 * Static, so it is shared by every instance; it is cleared when each scan starts and filled
	 * from the scan's background thread.
	 */
	public static ArrayList<AppItem> apps = new ArrayList<>();

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread; only
	 * what == 0, sent by the progress thread when the circle reaches 100, does anything.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ScanTask scan = new ScanTask();
				scan.cancel(true);

				scanLayout.setVisibility(View.INVISIBLE);
				killBackgroundApps();

				statusText.setVisibility(View.VISIBLE);
				// countUserApps queries the package list again here, so the number shown is the
				// current count of non-system apps.
				statusText.setText(getResources().getString(R.string.optimized) + " " + countUserApps() + " " + getResources().getString(R.string.apps));

				Handler uiHandler2 = new Handler();
				// Keeps the optimized count on screen for 3.2 seconds before the ad is requested.
				uiHandler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						// ResultSaverActivity opens only when AdManager calls onDismissed, so
						// leaving this screen depends on that callback firing.
						AdManager.getInstance().showAd(new AdManager.Callback() {
							@Override
							public void onDismissed() {
								// Proceed to results activity
								Intent intent = new Intent();
								intent.setClass(LoadSaverActivity.this, ResultSaverActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}
				}, 3200);

			}
		}
	};

	/**
	 * Raw AsyncTask: the background call receives the String array passed to execute, and the
	 * progress values are AppItem arrays built in scanApps.
	 */
	public class ScanTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] objects) {
			return scanApps((String[]) objects);
		}

		@Override
		protected void onPostExecute(Object object) {
			String text = (String) object;
			finishScan(text);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				// Emptying the shared list before the background work starts leaves only this
				// scan's apps in it.
				apps.clear();
			} catch (Exception e) {
				Log.e("HomeScreen", "LongOperation onPreExecute() Exception: " + e.getMessage());
			}
		}

		protected String scanApps(String... params) {
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			packageManager = context.getPackageManager();

			final PackageManager pm = getPackageManager();

			List<ApplicationInfo> packages = pm.getInstalledApplications(0);

			// Counts every installed package, system ones included, and is used only to size the
			// delay loop at the end.
			appCount = packages.size();

			if(packages != null) {

				for (int appIndex = 0; appIndex < packages.size(); appIndex++) {
					currentApp = packages.get(appIndex);
					AppItem appItem = new AppItem();

					if (((currentApp.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {

						appItem.setTitle(currentApp.loadLabel(getPackageManager()).toString());
						appItem.setIcon(currentApp.loadIcon(getPackageManager()));
						appItem.setSelected(true);
						apps.add(appItem);

						try {
							// Spreads about 3 seconds over the user apps: with 30 user apps each
							// one waits 3000/30 = 100 ms before it is shown. This branch runs only
							// for a non-system app, so the count is at least 1 here.
							Thread.sleep(3000/countUserApps());
							publishProgress(new AppItem[]{appItem});
						} catch (Exception e) {
							Log.i("makemachine", e.getMessage());
						}
					}

				}

				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Adds one 30 ms sleep per step from appCount up to 100: with 40 packages that is 61
			// steps, about 1.8 seconds, and with more than 100 packages the loop does not run.
			for (int d = appCount; d <= 100; d++) {
				try {
					Thread.sleep(30);
				} catch (Exception e) {
					Log.i("makemachine", e.getMessage());
				}
			}

			// This string reaches finishScan only; nothing on screen uses it.
			return "COMPLETE!";
		}

		/**
		 * Runs on the UI thread through onProgressUpdate, so the views can be updated directly.
		 */
		protected void showScannedApp(AppItem... values) {
			super.onProgressUpdate(values);

			try {
				AppItem appItem = values[0];
				processText.setText("" + appItem.getTitle());
				appIcon.setBackgroundDrawable(appItem.getIcon());
				Handler uiHandler = new Handler();
				// Clears the name and icon 200 ms later, so each app appears only as a short
				// flash.
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						processText.setText("");
						appIcon.setBackgroundDrawable(null);
					}
				}, 200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void finishScan(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			AppItem[] object = (AppItem[]) values;
			showScannedApp(object);
		}

	}

	private ApplicationInfo currentApp;

	private int appCount;
	private Context context;

	/**
	 * Update loading progress
	 *
	 * @param progress Int
	 */
	private void updateProgress(final int progress) {
		// Called from the worker thread in startProgressThread, so the view update is posted to
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingView.setPercent(progress);
			}
		});
	}

	/**
	 * Start loading animation
	 */
	private void startLoading() {
		loadingView.startDeterminate();
	}

	// Progress option for loading animation
	private void startProgressThread() {
		// Waits 3 seconds, then moves the circle from 0 to 100 in 101 steps of 100 ms, so message
		// 0 arrives about 13.1 seconds after start. It is sent even if the sleep is interrupted.
		Runnable progressRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					for (int i = 0; i <= 100; i++) {
						Thread.sleep(100);
						updateProgress(i);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Animation is finished
				uiHandler.sendEmptyMessage(0);
			}
		};
		new Thread(progressRunnable).start();
	}

	/**
	 * Counts packages whose FLAG_SYSTEM bit is clear; the status text and the per-app delay in
	 * scanApps both use this.
	 */
	protected int countUserApps() {
		final PackageManager pm = getPackageManager();
		int count=0;

		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0){
				// Non-system apps
				count+=1;
			}
		}
		return count;
	}
	
	public void killBackgroundApps() {
		final PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String myPackage = getApplicationContext().getPackageName();
		
		for(ApplicationInfo packageInfo : packages) {
			
			// FLAG_SYSTEM is the lowest bit, so the masked value is 1 exactly for system apps, and
			// those are skipped.
			if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1){
				continue;
			}
			// Skips this app's own package so its process is left alone.
			if (packageInfo.packageName.equals(myPackage)){
				continue;
			}
			// Requires the KILL_BACKGROUND_PROCESSES permission and affects only processes the
			// system regards as in the background.
			activityManager.killBackgroundProcesses(packageInfo.packageName);
		}
	}
	
	/**
	 * Check whether app has been scanned/fixed already
	 */
	public boolean isCheckFix() {
		SharedPreferences sp = getSharedPreferences(prefsName, MODE_PRIVATE);
		// Defaults to true, so the first run scans until ResultSaverActivity writes false.
		return (sp.getBoolean("check_fix", true));
	}

	/**
	 * On back pressed
	 */
	@Override
	public void onBackPressed() {
		// Back presses are ignored, so the user cannot leave while the timed sequence is running.
		return;
	}

	/**
	 * On create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadsaver_activity);

		// Integrate Crashlytics
		Fabric.with(this, new Crashlytics());
		// Records a non-fatal report with Crashlytics each time this screen is created.
		Crashlytics.logException(new Exception("LoadSaverActivity"));

		context = this;

		// UIs
		statusText = (TextView) findViewById(R.id.txtcheck);
		checkIcon = (ImageView) findViewById(R.id.imgcheck);
		scanLayout = (RelativeLayout) findViewById(R.id.scanAppLay);
		appIcon = (ImageView) findViewById(R.id.appIcon);
		processText = (TextView) findViewById(R.id.processTitle);
		loadingView = (AnimatedCircleLoadingView) findViewById(R.id.circle_loading_view);

		// Check if app should scan
		try {
			shouldScan = isCheckFix();
		} catch (Exception e) {
			shouldScan = true;
		}

		if (shouldScan) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getResources().getString(R.string.optimizing));

			// Start loading and progress
			startLoading();
			startProgressThread();
			scanLayout.setVisibility(View.VISIBLE);

			Handler uiHandler = new Handler();
			// Starts the scan 100 ms after the loading animation begins.
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ScanTask task = new ScanTask();
					task.execute(new String[0]);
				}
			}, 100);

		} else {
			// Do not scan or fix, proceed to results
			checkIcon.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(getResources().getString(R.string.completed));

			// Replaces the field handler; on this path the progress thread is never started, so
			// message 0 is never sent.
			uiHandler = new Handler();
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Proceed to results activity
					Intent intent = new Intent();
					intent.setClass(LoadSaverActivity.this, ResultSaverActivity.class);
					startActivity(intent);
					finish();
				}
			}, 2000);
		}
	}

}
