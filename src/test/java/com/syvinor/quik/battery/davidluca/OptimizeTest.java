/*
 * Robolectric tests of the optimize flow: LoadSaverActivity scans and kills apps when "check_fix"
 * is on or shows an immediate result when it is off, then opens ResultSaverActivity, which clears
 * "check_fix" again.
 */
package com.syvinor.quik.battery.davidluca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.syvinor.quik.battery.davidluca.activity.LoadSaverActivity;
import com.syvinor.quik.battery.davidluca.activity.ResultSaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsTheUserAppsKillsThemAndOpensTheResults() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        Activity scan = Robolectric.buildActivity(LoadSaverActivity.class).setup().get();
        assertEquals(scan.getString(R.string.optimizing), text(scan, R.id.txtcheck));
        // Back is ignored while the scan runs.
        scan.onBackPressed();
        assertFalse(scan.isFinishing());

        Set<String> listed = new HashSet<>();
        Intent next = null;
        // Polls with real sleeps and idles, up to 400 steps of 100 ms, about 40 s, until the
        // results screen is started.
        for (int step = 0; step < 400 && next == null; step++) {
            Thread.sleep(100);
            Phone.idle(100);
            // Collects every app name the scan shows on its way, since the title changes as it
            // goes.
            listed.add(text(scan, R.id.processTitle));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(listed.contains("com.example.other"));
        // The final text reports 2 apps optimized.
        assertEquals(scan.getString(R.string.optimized) + " 2 " + scan.getString(R.string.apps), text(scan, R.id.txtcheck));
        assertEquals("com.example.other", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(ResultSaverActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void withoutCheckFixTheScanIsSkippedAndTheResultsOpenAfterTwoSeconds() {
        // With check_fix off the scan is skipped and the screen shows it as completed at once.
        app.getSharedPreferences(LoadSaverActivity.prefsName, 0).edit().putBoolean("check_fix", false).commit();
        Activity scan = Robolectric.buildActivity(LoadSaverActivity.class).setup().get();
        assertEquals(scan.getString(R.string.completed), text(scan, R.id.txtcheck));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.imgcheck).getVisibility());
        // The results must not open after 1 s but must open after 2 s.
        Phone.idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        Phone.idle(1000);
        assertEquals(ResultSaverActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultScreenClearsCheckFixHidesTheEmptyAdAndDoneFinishes() {
        Activity result = Robolectric.buildActivity(ResultSaverActivity.class).setup().get();
        Phone.idle(0);
        // Reading with default true shows the results screen wrote false.
        assertFalse(app.getSharedPreferences(LoadSaverActivity.prefsName, 0).getBoolean("check_fix", true));
        // With no ad loaded, the ad template is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.my_template).getVisibility());
        result.findViewById(R.id.btn_done).performClick();
        assertTrue(result.isFinishing());
    }
}
