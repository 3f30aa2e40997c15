/*
 * Replaces Robolectric's ContextImpl shadow so that a receiver registered while a matching sticky
 * intent exists gets it later, not during registration. registerReceiver first looks the sticky
 * intent up. It then registers the receiver while Robolectric's sticky store is emptied, and posts
 * a main-looper task that delivers the intent only if the receiver is still registered by then.
 * stickyIntents reaches that store by reflection.
 */
package com.syvinor.quik.battery.davidluca;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's part of receiver registration: a phone hands a sticky broadcast to a newly
 * registered receiver later, on the main thread, not inside registerReceiver as Robolectric does,
 * and not once the receiver is unregistered.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class PhoneContext extends ShadowContextImpl {
    @RealObject
    private Context context;

    @Implementation
    @Override
    protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
        // A null receiver registers nothing and only returns the sticky intent matching the
        // filter, which shows whether there is anything to defer.
        final Intent sticky = super.registerReceiver(null, filter);
        if (receiver == null || sticky == null) {
            // With no receiver or no sticky intent there is nothing to defer, so the default path
            // runs unchanged.
            return super.registerReceiver(receiver, filter);
        }
        Map<String, Intent> stickies = stickyIntents();
        // The store is copied and then emptied, so the superclass finds no sticky intent and calls
        // no onReceive during registration.
        Map<String, Intent> saved = new HashMap<>(stickies);
        stickies.clear();
        try {
            super.registerReceiver(receiver, filter);
        } finally {
            // Restoring in finally keeps the phone's sticky state even if registration throws, so
            // later lookups and receivers still see it.
            stickies.putAll(saved);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the task runs, not when it is posted, so a receiver
                // unregistered before the looper idles gets nothing.
                if (shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sticky).contains(receiver)) {
                    receiver.onReceive(context, sticky);
                }
            }
        });
        // The sticky intent is returned at once, as the platform does, even though onReceive comes
        // later.
        return sticky;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Intent> stickyIntents() {
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            // Reads ShadowInstrumentation's private stickyIntents field. If Robolectric has no
            // such field, the lookup throws and is rethrown as an IllegalStateException.
            Field field = ShadowInstrumentation.class.getDeclaredField("stickyIntents");
            field.setAccessible(true);
            return (Map<String, Intent>) field.get(instrumentation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
