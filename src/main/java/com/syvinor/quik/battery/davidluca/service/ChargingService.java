/*
 * Keeps a service alive to watch for a charger being plugged in, and opens MainActivity in a new
 * task whenever power connects while the shared Flags.ready is false. On Android O and later it
 * runs in the foreground with an ongoing notification. When the service is destroyed or its task
 * is removed, it stores a "check_fix" flag in MainActivity's preferences file.
 */
package com.syvinor.quik.battery.davidluca.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.syvinor.quik.battery.davidluca.MainActivity;
import com.syvinor.quik.battery.davidluca.util.Flags;

public class ChargingService extends Service {

    public static String preferencesFileName  = MainActivity.prefsName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy.
        registerReceiver(this.powerReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            String channelName = "Channel human readable title";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setContentTitle("").setOngoing(true).setContentText("").build();
            // The notification id passed to startForeground must be nonzero.
            startForeground(1, notification);
        }
    }

    public void markCheckFixed(){
        SharedPreferences.Editor editor = getSharedPreferences(preferencesFileName, MODE_PRIVATE).edit();
        editor.putBoolean("check_fix", true);
        // commit writes synchronously, so the flag is saved before the service finishes tearing
        // down.
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(powerReceiver);
        this.markCheckFixed();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        this.markCheckFixed();
        // Clearing ready makes the next charger connection reopen MainActivity.
        Flags.ready = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    public BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if( Flags.ready == false ) {
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                // NEW_TASK is required because the activity is started from a non-activity
                // context.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(mainIntent);
            }
        }
    };
}
