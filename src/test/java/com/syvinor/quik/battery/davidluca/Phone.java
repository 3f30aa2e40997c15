package com.syvinor.quik.battery.davidluca;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the phone does around the app: its sticky battery state and the passing of time.
 */
public final class Phone {
    private Phone() {
    }

    /**
     * Sends the sticky ACTION_BATTERY_CHANGED that a phone always holds (and gives the screen the
     * brightness setting that a phone always has).
     */
    public static Intent battery(int level, int status, int plugged) {
        // EXTRA_SCALE is fixed at 100, so the level reads as a percent: level 80 gives 80 / 100.
        // Temperature is in tenths of a degree Celsius and voltage in millivolts (315 is 31.5 °C,
        // 4200 is 4.2 V), and either can be overridden with the battery.temperature or
        // battery.voltage system property.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("battery.temperature", 315))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("battery.voltage", 4200))
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // Brightness is written on every call, within the setting's 0 to 255 range.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        // Runs the deliveries that PhoneContext posts, so receivers have seen this state before
        // the call returns.
        idle(0);
        return intent;
    }

    /**
     * Sets the user's "modify system settings" grant for this app; a phone starts without it.
     */
    public static void writeSettings(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Lets posted work and the delays due within the given time run on the main thread.
     */
    public static void idle(long millis) {
        // The main looper is paused, so posted work runs only here and only if it is due within
        // the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
