/*
 * Robolectric tests of the settings screen and the full-charge alarm. They check the checkbox
 * defaults and that each click writes a Yes/No string or a boolean into the preffast preferences,
 * where a new screen reads it back. They also check that the alarm box starts or stops
 * AlarmService. The last test drives AlarmService with battery broadcasts from Phone and counts
 * the media players it creates.
 */
package com.syvinor.quik.battery.davidluca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvinor.quik.battery.davidluca.activity.SettingActivity;
import com.syvinor.quik.battery.davidluca.service.AlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAlarmTest {
    /**
     * This is the application and preferences file the screen writes to, read back to check what
     * each click stored; mode 0 is MODE_PRIVATE.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("preffast", 0);

    /**
     * A wrong id gives null from findViewById and a NullPointerException, so the test fails rather
     * than reading a default.
     */
    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void settingsShowTheDefaultsAndStoreEachChoice() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(settings.getString(R.string.action_settings), ((TextView) settings.findViewById(R.id.text_view_toolbar_title)).getText().toString());
        assertTrue(checked(settings, R.id.check_ram) && checked(settings, R.id.check_wifi) && checked(settings, R.id.check_blue)
                && checked(settings, R.id.check_rotate) && checked(settings, R.id.check_khac1));
        assertFalse(checked(settings, R.id.check_brigh) || checked(settings, R.id.check_khac2));
        assertEquals(View.GONE, settings.findViewById(R.id.reinter).getVisibility());

        settings.findViewById(R.id.check_wifi).performClick();
        settings.findViewById(R.id.check_brigh).performClick();
        // The choices are stored as the strings Yes and No, not as booleans, so a reader must
        // compare strings.
        assertEquals("No", prefs.getString("wifi", null));
        assertEquals("Yes", prefs.getString("brigh", null));
        // A fresh activity must show the stored choices, not the defaults, which proves the screen
        // reads them back.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(checked(again, R.id.check_wifi));
        assertTrue(checked(again, R.id.check_brigh));
    }

    @Test
    public void alarmBoxStoresTheFlagAndStartsOrStopsTheAlarm() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Opening settings with the alarm flag unset stops AlarmService, so a stop is already
        // queued before any click.
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        settings.findViewById(R.id.check_khac2).performClick();
        // The read defaults differ here (false) and at the later check (true), so a missing key
        // fails both checks and only a written value passes.
        assertTrue(prefs.getBoolean("alarm", false));
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(checked(again, R.id.check_khac2));
        // With the flag stored true, opening the screen starts the service instead of stopping it.
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        again.findViewById(R.id.check_khac2).performClick();
        assertFalse(prefs.getBoolean("alarm", true));
        assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void alarmSoundsOnceWhenFullWhilePluggedAndAgainAfterAnUnplug() {
        // Registers media 1000 ms long with no preparation delay for the default alarm ringtone
        // URI, so ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> played = new ArrayList<>();
        // Each MediaPlayer the code creates is recorded, so the list size counts the players
        // created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        int full = BatteryManager.BATTERY_STATUS_FULL;
        int ac = BatteryManager.BATTERY_PLUGGED_AC;
        // Charging at 80 percent is sent before the service exists, so it is already sticky when
        // the service registers.
        Phone.battery(80, BatteryManager.BATTERY_STATUS_CHARGING, ac);
        ServiceController<AlarmService> alarm = Robolectric.buildService(AlarmService.class).create();
        // Runs work already posted to the main looper, including any sticky delivery deferred to
        // it. At 80 percent charging, no player may be created.
        Phone.idle(0);
        assertEquals(0, played.size());
        Phone.battery(100, full, ac);
        assertEquals(1, played.size());
        assertTrue(played.get(0).isPlaying());
        // A repeated full report while still plugged must not create another player.
        Phone.battery(100, full, ac);
        assertEquals(1, played.size());
        // An unplugged, discharging report comes in between, and after it the next full report
        // creates a second player.
        Phone.battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Phone.battery(100, full, ac);
        assertEquals(2, played.size());
        alarm.destroy();
        // After destroy, a new unplug-and-full cycle must create no player, so the count stays at
        // 2.
        Phone.battery(90, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        Phone.battery(100, full, ac);
        assertEquals(2, played.size());
    }
}
