/*
 * Stores whether the app is on its first launch as a boolean in the "battery-saver" preferences
 * file.
 */
package com.syvinor.quik.battery.davidluca.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
	
	/**
	 * A single editor is created here and reused for every write.
	 */
	public FirstLaunchPrefs(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("battery-saver", PRIVATE_MODE);
		editor = prefs.edit();
	}
	
	public void setFirstTimeLaunch(boolean isFirstTime) {
		editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
		// commit saves synchronously, blocking until the value is written.
		editor.commit();
	}
	
	public boolean isFirstTimeLaunch() {
		// Reports true until setFirstTimeLaunch(false) has been saved.
		return prefs.getBoolean("IsFirstTimeLaunch", true);
	}

}
