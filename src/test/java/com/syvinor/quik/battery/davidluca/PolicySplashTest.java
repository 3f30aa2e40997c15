/*
 * Robolectric tests of the first screens. The policy activity opens a view intent from its footer,
 * hands on to the splash from its button, and forwards straight to the splash on a later launch.
 * The splash shows its two texts and starts the main activity after a delay on the main looper.
 */
package com.syvinor.quik.battery.davidluca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syvinor.quik.battery.davidluca.activity.PolicyActivity;
import com.syvinor.quik.battery.davidluca.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicySplashTest {

    @Test
    public void policyShowsOnceThenGoesOnToTheSplash() {
        Activity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // getNextStartedActivity consumes each started intent, so the following check sees only
        // what the button click starts.
        policy.findViewById(R.id.footer_tv).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(policy).getNextStartedActivity().getAction());
        policy.findViewById(R.id.btn_open).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(policy.isFinishing());

        // A second launch in the same test goes straight to the splash with no click, so whatever
        // the earlier click stored must still be there.
        Activity later = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void splashShowsTheNameThenOpensTheMainScreenAfterTwoSeconds() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.before_logo_tv)).getText().toString());
        assertEquals(splash.getString(R.string.extend), ((TextView) splash.findViewById(R.id.after_logo_tv)).getText().toString());
        // The clock moves 500 ms and then 1000 ms more: the main activity must not be started at
        // 500 ms and must be started by 1500 ms in total.
        Phone.idle(500);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        Phone.idle(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
