/*
 * Robolectric tests of the main screen's two tabs: the battery tab's readings and its optimize
 * button, and the fast charger tab's details and its boost button. Each test starts from the phone
 * built in phone(): half charged on AC, Wi-Fi on and connected, Bluetooth on, auto-rotate on and
 * one other app installed. open() then builds MainActivity on that phone. Boost tests tap the
 * floating button through tapBoost() and judge the system with boostedOff() and restored(). Each
 * of these two helpers checks Wi-Fi, Bluetooth and the rotation setting together, so it fails if
 * any one of the three has the wrong value.
 */
package com.syvinor.quik.battery.davidluca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvinor.quik.battery.davidluca.activity.FastChargerFragment;
import com.syvinor.quik.battery.davidluca.activity.LoadSaverActivity;
import com.syvinor.quik.battery.davidluca.service.ChargingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ChargerTabsTest {
    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    private static final int AC = BatteryManager.BATTERY_PLUGGED_AC;
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private MainActivity main;

    @Before
    public void phone() {
        // Half charged and charging on AC; the expected texts below ("50%", " Charging", " AC")
        // rest on these three values.
        Phone.battery(50, CHARGING, AC);
        wifi.setWifiEnabled(true);
        // Wi-Fi is reported as connected as well as enabled, so boost sees it as on and restored()
        // starts out true.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // Gives the boost a package other than this app to act on; the boost test expects it as
        // the background package the boost killed.
        shadowOf(app.getPackageManager()).installPackage(other);
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles once after setup so work posted while the activity started has run before any view
        // is read.
        Phone.idle(0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int drawn(int id) {
        ImageView view = main.findViewById(id);
        // Falls back to the background when the ImageView has no drawable, and returns the
        // resource id the drawable was created from, so tests can compare it with R.drawable
        // constants.
        return shadowOf(view.getDrawable() != null ? view.getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private void tapBoost() {
        main.findViewById(R.id.android_floating_action_button_fab).performClick();
        Phone.idle(0);
    }

    private int setting(String name) {
        // Gives -1 when the setting is absent, a value that matches neither 0 in boostedOff() nor
        // 1 in restored().
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    private boolean boostedOff() {
        return !wifi.isWifiEnabled() && !BluetoothAdapter.getDefaultAdapter().isEnabled()
                && setting(Settings.System.ACCELEROMETER_ROTATION) == 0;
    }

    private boolean restored() {
        return wifi.isWifiEnabled() && BluetoothAdapter.getDefaultAdapter().isEnabled()
                && setting(Settings.System.ACCELEROMETER_ROTATION) == 1;
    }

    @Test
    public void batteryTabShowsLevelTimeTemperatureAndChargeState() {
        open();
        assertEquals("50%", text(R.id.txt_ele_num));
        assertEquals(" 13h 11m", text(R.id.eletime));
        assertEquals(" 31°C(87°F)", text(R.id.temp));
        assertEquals(R.drawable.charge_ing, drawn(R.id.img_charge));
        // The gauge level is not the percent times 100: 50% gives 4000 here and 95% gives 7500
        // below.
        assertEquals(4000, ((ImageView) main.findViewById(R.id.batterying)).getDrawable().getLevel());

        // The battery changes after the screen is open and the tab follows without being reopened.
        Phone.battery(95, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(R.drawable.charge_ung, drawn(R.id.img_charge));
        assertEquals(7500, ((ImageView) main.findViewById(R.id.batterying)).getDrawable().getLevel());

        main.findViewById(R.id.btn_optimize).performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, so this is the
        // first screen started by the tests so far.
        assertEquals(LoadSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fastChargerTabShowsTheDetailsAndStartsTheChargingService() {
        open();
        // The fast charger details are read only after 1500 ms of idle time has passed.
        Phone.idle(1500);
        assertEquals("50%", text(R.id.number));
        assertEquals(" Charging", text(R.id.txt_status2));
        assertEquals(" Good", text(R.id.txt_heath2));
        assertEquals(" 50%", text(R.id.txt_charge2));
        assertEquals(" AC", text(R.id.txt_plugged2));
        assertEquals(" 31°C(87°F)", text(R.id.txt_teamperature2));
        assertEquals(" Li-ion", text(R.id.txt_teachnology2));
        assertEquals(" 4200 mV", text(R.id.txt_voltage2));
        assertEquals(" " + Build.VERSION.RELEASE, text(R.id.txt_version2));
        assertEquals(R.drawable.lucky04, drawn(R.id.imagepin));
        // Opening the main screen also starts ChargingService, which is the first service on the
        // queue.
        assertEquals(ChargingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void boostWithoutTheGrantOpensTheSettingsScreen() {
        // The write-settings grant is withheld, so open() asks for it.
        Phone.writeSettings(false);
        open();
        // Discards the grant request open() already started, so the intent popped after the tap is
        // the one the tap started.
        shadowOf(app).getNextStartedActivity();
        tapBoost();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Without the grant the tap changes nothing on the phone.
        assertTrue(restored());
    }

    @Test
    public void boostWhileChargingTurnsThingsOffAndTheNextTapRestoresThem() {
        // A "brigh" value of "Yes" opts into lowering brightness; the next test shows brightness
        // is left at 128 without it.
        app.getSharedPreferences("preffast", 0).edit().putString("brigh", "Yes").commit();
        open();
        tapBoost();
        assertTrue(boostedOff());
        assertEquals(1, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("com.example.other", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(main.getString(R.string.Modelfast), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_media_stop, drawn(R.id.android_floating_action_button_fab));
        // The pin picture is remembered and compared after 250 ms, so the boost must keep changing
        // it.
        int picture = drawn(R.id.imagepin);
        Phone.idle(250);
        assertNotEquals(picture, drawn(R.id.imagepin));

        tapBoost();
        assertTrue(restored());
        // Ending the boost puts brightness back to 128, the value that
        // boostLeavesBrightnessAloneByDefault sees untouched.
        assertEquals(128, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(R.drawable.ic_media_play, drawn(R.id.android_floating_action_button_fab));
    }

    @Test
    public void boostLeavesBrightnessAloneByDefault() {
        open();
        tapBoost();
        assertTrue(boostedOff());
        assertEquals(128, setting(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void mobileDataIdleBehindWifiCountsAsOn() throws Exception {
        // The mobile network is reported as disconnected while the global "mobile_data" setting is
        // 1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", 1);
        open();
        tapBoost();
        // Reads the private field by reflection from the fragment of pager position 1, the fast
        // charger tab, and expects the setting to have counted as on.
        Field mobileWasOn = FastChargerFragment.class.getDeclaredField("mobileWasOn");
        mobileWasOn.setAccessible(true);
        assertTrue(mobileWasOn.getBoolean(main.getFragmentManager().findFragmentByTag("pager:" + R.id.pager + ":1")));
    }

    @Test
    public void boostWhileDischargingAsksToPlugInAndChangesNothing() {
        Phone.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        open();
        tapBoost();
        assertEquals(main.getString(R.string.plug), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Clears the recorded dialogs so the next assertion sees a dialog shown by the second tap,
        // not the first.
        ShadowAlertDialog.reset();
        tapBoost();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(restored());
    }

    @Test
    public void unplugDuringABoostRestoresOrWithKhacOffOnlyStops() {
        open();
        tapBoost();
        // Unplugging mid-boost with the default "khac" value restores everything and resets the
        // button.
        Phone.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertTrue(restored());
        assertEquals(R.drawable.ic_media_play, drawn(R.id.android_floating_action_button_fab));
        Phone.battery(50, CHARGING, AC);
        tapBoost();
        assertTrue(boostedOff());
        // This tap ends the second boost, restoring the phone before the "khac" half begins.
        tapBoost();

        // With "khac" set to "No", unplugging stops the boost but leaves Wi-Fi, Bluetooth and
        // rotation off.
        app.getSharedPreferences("preffast", 0).edit().putString("khac", "No").commit();
        Phone.battery(50, CHARGING, AC);
        // A fresh activity replaces main, so the helpers below read the new screen.
        open();
        tapBoost();
        Phone.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertTrue(boostedOff());
        assertEquals(R.drawable.ic_media_play, drawn(R.id.android_floating_action_button_fab));
    }
}
