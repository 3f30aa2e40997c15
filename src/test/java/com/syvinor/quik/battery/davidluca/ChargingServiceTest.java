/*
 * Robolectric tests of ChargingService: it runs in the foreground, starts MainActivity on power
 * connect only while Flags.ready is false, and writes "check_fix" back to true when its task is
 * removed or it is destroyed.
 */
package com.syvinor.quik.battery.davidluca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syvinor.quik.battery.davidluca.activity.LoadSaverActivity;
import com.syvinor.quik.battery.davidluca.service.ChargingService;
import com.syvinor.quik.battery.davidluca.util.Flags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ChargingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences scanPrefs = app.getSharedPreferences(LoadSaverActivity.prefsName, 0);

    @Test
    public void runsInTheForegroundAndOpensTheMainScreenWhenPowerConnectsWhileItIsNotUp() {
        // create() alone must already post the foreground notification.
        ChargingService service = Robolectric.buildService(ChargingService.class).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // With Flags.ready true a power-connect broadcast starts nothing.
        Flags.ready = true;
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Phone.idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the flag false the same broadcast opens MainActivity.
        Flags.ready = false;
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Phone.idle(0);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The new-task flag is needed because a service, not an activity, starts the screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void closingTheTaskOrStoppingRearmsTheScan() {
        ServiceController<ChargingService> service = Robolectric.buildService(ChargingService.class).create();
        // check_fix is cleared first so only the service can set it true again.
        scanPrefs.edit().putBoolean("check_fix", false).commit();
        Flags.ready = true;
        // Removing the task both rearms the scan and clears Flags.ready.
        service.get().onTaskRemoved(null);
        assertTrue(scanPrefs.getBoolean("check_fix", false));
        assertFalse(Flags.ready);

        scanPrefs.edit().putBoolean("check_fix", false).commit();
        // Destroying the service rearms the scan again.
        service.destroy();
        assertTrue(scanPrefs.getBoolean("check_fix", false));
    }
}
