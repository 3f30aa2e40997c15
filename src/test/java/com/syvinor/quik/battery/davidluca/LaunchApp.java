/*
 * Drives the app one simulated second per pass: idle, print what appeared, then start whatever the
 * app asked for, so a screen opened in one pass is printed in the next. fresh passes newly built
 * activities from open() to report(), which empties it after printing. lastDialog and toasts
 * remember what was already printed, so a dialog is reported once, and a toast only when the shown
 * count grows.
 */
package com.syvinor.quik.battery.davidluca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric plays the phone. It holds the battery state (-Dbattery.level=50,
 * -Dbattery.plugged=ac|usb|none, -Dbattery.temperature=315, -Dbattery.voltage=4200), starts the
 * manifest's launcher activity and each activity or service of this app that an intent names,
 * lets posted work and delays run for -Dlaunch.seconds=6, and prints each screen reached, each
 * dialog and toast shown and each intent that leaves the app. It grants nothing by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> fresh = new ArrayList<>();
    private Dialog lastDialog;
    private int toasts;

    @Test
    public void start() throws Exception {
        String plug = System.getProperty("battery.plugged", "ac");
        int level = Integer.getInteger("battery.level", 50);
        // "usb" and "none" are matched exactly; any other value, including the default, means AC.
        int plugged = plug.equals("usb") ? BatteryManager.BATTERY_PLUGGED_USB
                : plug.equals("none") ? 0 : BatteryManager.BATTERY_PLUGGED_AC;
        // Unplugged means discharging, and plugged at 100 or more means full; for example
        // -Dbattery.level=100 with "ac" gives BATTERY_STATUS_FULL.
        int status = plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
                : level >= 100 ? BatteryManager.BATTERY_STATUS_FULL : BatteryManager.BATTERY_STATUS_CHARGING;
        Phone.battery(level, status, plugged);
        // Without the grant its request intent has no component, so follow() prints it as leaving
        // the app.
        Phone.writeSettings(false);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The limit is read again on each pass and defaults to 6 passes.
        for (int second = 0; second < Integer.getInteger("launch.seconds", 6); second++) {
            Phone.idle(1000);
            report();
            follow();
        }
    }

    private void follow() throws Exception {
        ShadowApplication phone = shadowOf(app);
        Intent intent;
        // Both queues are drained each pass, services first; a service intent from outside this
        // package is dropped without output.
        while ((intent = phone.getNextStartedService()) != null) {
            if (ours(intent)) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Creates the service and delivers one start command with flags 0 and start id 1.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                System.out.println("service started: " + type.getSimpleName());
            }
        }
        while ((intent = phone.getNextStartedActivity()) != null) {
            if (ours(intent)) {
                open(intent);
            } else {
                System.out.println("leaves the app: " + intent);
            }
        }
    }

    private boolean ours(Intent intent) {
        // Intents without an explicit component, such as share or store links, never count as this
        // app's.
        return intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName());
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume before it is kept for the
        // next report.
        fresh.add(Robolectric.buildActivity(type, intent).setup().get());
    }

    private void report() {
        for (Activity activity : fresh) {
            System.out.println("screen: " + activity.getClass().getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : "") + " " + texts(activity.getWindow().getDecorView()));
        }
        // Emptied so each screen is printed only in the pass after it opened.
        fresh.clear();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed only when it differs from the last one seen and is still showing.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        lastDialog = dialog;
        // If several toasts appeared since the last pass, only the latest text is printed.
        if (shadowOf(app).getShownToasts().size() > toasts) {
            toasts = shadowOf(app).getShownToasts().size();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Walks the tree depth first and keeps only shown, non-empty TextView texts, trimmed;
        // buttons count because Button extends TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
