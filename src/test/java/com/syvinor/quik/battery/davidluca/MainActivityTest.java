/*
 * Robolectric tests of MainActivity: the grant request, title and tabs on launch, ad counters
 * across launches, the context menu rows, and the back-key exit paths. Exit behaviour depends on
 * the network, on whether the rating was already given and on the "app8" promo list. promo()
 * writes that list to a temporary JSON file and points the "firebase.database" property at it, and
 * noDatabase() clears the property after each test so no list leaks into the next.
 */
package com.syvinor.quik.battery.davidluca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.syvinor.quik.battery.davidluca.activity.SettingActivity;
import com.syvinor.quik.battery.davidluca.util.AdManager;
import com.syvinor.quik.battery.davidluca.util.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // Every test starts half charged on AC.
        Phone.battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
    }

    @After
    public void noDatabase() {
        System.clearProperty("firebase.database");
    }

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles once so work posted during start has run.
        Phone.idle(0);
        return main;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean checkFix() {
        // "check_fix" is read with false as its default, so true means something wrote it.
        return app.getSharedPreferences(MainActivity.prefsName, 0).getBoolean("check_fix", false);
    }

    private void promo(String link) throws Exception {
        File db = File.createTempFile("promo", ".json");
        // Two entries under "app8": "Old" with number 1 and "Promo" with number 98, whose image
        // points at the app's own icon_1 resource and whose link is the package to check.
        Files.writeString(db.toPath(), "{\"app8\": {\"1\": {\"name\": \"Old\", \"number\": 1},"
                + " \"2\": {\"name\": \"Promo\", \"des\": \"Try it\", \"image\": \"android.resource://" + app.getPackageName() + "/"
                + R.drawable.icon_1 + "\", \"link\": \"" + link + "\", \"number\": 98}}}");
        System.setProperty("firebase.database", db.getPath());
    }

    @Test
    public void mainScreenShowsTitleAndTabsThatDriveThePagerAndAsksForTheGrant() {
        Phone.writeSettings(false);
        MainActivity main = open();
        // Without the grant the first screen started is the write-settings page.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next().getAction());
        assertTrue(Flags.ready);
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.text_view_toolbar_title)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertTrue(main.findViewById(R.id.txt_ele_num).isShown());
        assertFalse(main.findViewById(R.id.txt_status2).isShown());
        // Tapping the second tab moves the pager, swapping which tab's views are shown.
        tabs.getChildAt(1).performClick();
        Phone.idle(0);
        assertFalse(main.findViewById(R.id.txt_ele_num).isShown());
        assertTrue(main.findViewById(R.id.txt_status2).isShown());
    }

    @Test
    public void launchCountersStartAdsFromTheirThresholds() {
        // Initialises ads and idles so the interstitial count taken next is the starting value.
        AdManager.getInstance().init(app);
        Phone.idle(0);
        int interstitials = ads("Interstitial");
        open();
        // Log lines accumulate over the whole test, so these counts are running totals: no banner
        // after the first launch, two after the second.
        assertEquals(0, ads("Banner"));
        open();
        assertEquals(2, ads("Banner"));
        open();
        open();
        // The interstitial count stays the same through the fourth launch and only grows at the
        // fifth.
        assertEquals(interstitials, ads("Interstitial"));
        open();
        assertTrue(ads("Interstitial") > interstitials);
    }

    private static int ads(String kind) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // Counts "Ads" log lines whose message starts with the given kind, such as "Banner".
            count += item.msg.startsWith(kind) ? 1 : 0;
        }
        return count;
    }

    private Intent menuRow(MainActivity main, int position, boolean longTap) {
        shadowOf(main).clickMenuItem(R.id.context_menu);
        Phone.idle(0);
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment)
                main.getFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG);
        ViewGroup rows = (ViewGroup) menu.getView();
        // The menu must have seven rows, positions 0 to 6.
        assertEquals(7, rows.getChildCount());
        if (longTap) {
            // Rows 2 and 4 are tapped long in the tests, so a long tap acts too.
            rows.getChildAt(position).performLongClick();
        } else {
            rows.getChildAt(position).performClick();
        }
        Phone.idle(0);
        // Any row closes the menu before the started intent is returned.
        assertNull(main.getFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG));
        return next();
    }

    @Test
    public void contextMenuRowsStartTheirScreens() {
        MainActivity main = open();
        // Row 0 starts nothing.
        assertNull(menuRow(main, 0, false));
        assertEquals(SettingActivity.class.getName(), menuRow(main, 1, false).getComponent().getClassName());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, menuRow(main, 2, true).getAction());
        assertEquals("market", menuRow(main, 3, false).getData().getScheme());
        // Row 4 opens the store page over http, where row 3 uses the "market" scheme.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), menuRow(main, 4, true).getDataString());
        Intent share = menuRow(main, 5, false);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        assertEquals("https", menuRow(main, 6, false).getData().getScheme());
    }

    @Test
    public void backClosesAnOpenMenuFirst() {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.context_menu);
        Phone.idle(0);
        main.onBackPressed();
        Phone.idle(0);
        assertNull(main.getFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG));
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineBackFinishesAtOnceAndRearmsTheScan() {
        MainActivity main = open();
        // No active network makes back finish at once, with no rating dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(checkFix());
        assertFalse(Flags.ready);
    }

    @Test
    public void firstOnlineExitAsksForARatingAndLaterExitsFinishAtOnce() {
        MainActivity main = open();
        // With the default network the first back asks for a rating; its positive button opens the
        // store page and finishes.
        main.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(0);
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        assertTrue(main.isFinishing());
        assertFalse(Flags.ready);

        // Clearing check_fix shows that the later, dialog-free exit writes it true again.
        app.getSharedPreferences(MainActivity.prefsName, 0).edit().putBoolean("check_fix", false).commit();
        MainActivity again = open();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertTrue(checkFix());
        assertFalse(Flags.ready);
    }

    @Test
    public void cancellingTheRatingFinishesWithoutTheStore() {
        MainActivity main = open();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle(0);
        // Cancelling starts nothing and leaves isFirstRun() true.
        assertNull(next());
        assertTrue(main.isFinishing());
        assertTrue(main.isFirstRun());
    }

    @Test
    public void promo98ShowsTheExitDialogWhenItsAppIsMissing() throws Exception {
        promo("com.example.promo");
        MainActivity main = open();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Promo", ((TextView) exit.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Try it", ((TextView) exit.findViewById(R.id.ad_body)).getText().toString());
        ImageView icon = exit.findViewById(R.id.ad_app_icon);
        // The icon can arrive later, so this polls with a real sleep and an idle, up to 50 steps
        // of 100 ms, about 5 s.
        for (int step = 0; step < 50 && icon.getDrawable() == null; step++) {
            Thread.sleep(100);
            Phone.idle(100);
        }
        // A 48 px intrinsic width shows the icon came from the promo's image URI.
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());
        exit.findViewById(R.id.btndown).performClick();
        assertEquals("market://details?id=com.example.promo", next().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDestroyedMainScreenTakesNoMoreDatabaseValues() throws Exception {
        promo("com.example.promo");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
        // Destroyed before any idle, so values delivered afterwards must not reach adTitle.
        screen.destroy();
        Phone.idle(0);
        assertNull(screen.get().adTitle);
    }

    @Test
    public void promo98WhoseAppIsInstalledFallsThroughToTheRating() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.promo";
        // Installing the promo package makes the number 98 entry give way to the rating dialog.
        shadowOf(app.getPackageManager()).installPackage(installed);
        promo("com.example.promo");
        MainActivity main = open();
        main.onBackPressed();
        assertEquals(main.getString(R.string.ad_exit_rate_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The rating dialog is left open, so the activity is not finishing yet.
        assertFalse(main.isFinishing());
    }
}
