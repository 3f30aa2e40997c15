package com.syvinor.quik.battery.davidluca.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.os.IBinder;

/**
 * Full-charge alarm: while running it watches the battery and plays the default alarm sound once
 * each time the battery becomes full while plugged in.
 */
public class AlarmService extends Service {

    /**
     * Set when the alarm has sounded for this charge; cleared when the charger is unplugged.
     */
    private boolean played = false;

    /**
     * Starts the service when the "alarm" option in "preffast" is on, and stops it otherwise.
     */
    public static void updateAlarm(Context context) {
        Intent intent = new Intent(context, AlarmService.class);
        // With no "alarm" value stored the default is false, so the service stays stopped until
        // the option is turned on.
        if (context.getSharedPreferences("preffast", Context.MODE_PRIVATE).getBoolean("alarm", false)) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Missing extras default to level 0 and scale 100, so they never count as full; level
            // 100 of scale 100 does even without STATUS_FULL.
            boolean full = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL
                    || level >= scale;
            // A missing plugged extra reads as 0, which counts as unplugged and rearms the alarm
            // for the next charge.
            if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0) {
                played = false;
            } else if (full && !played) {
                played = true;
                playAlarm();
            }
        }
    };

    private void playAlarm() {
        // create returns null when the sound cannot be prepared; nothing plays then, yet played
        // stays set for this charge.
        MediaPlayer player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is not kept anywhere else, so this is its only release.
                    mp.release();
                }
            });
            player.start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_BATTERY_CHANGED is sticky, so the current state arrives at once; a phone already
        // full and plugged sounds right after start.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
