// Stand-in for the shortened DatabaseReference: a path into the local database of f_2.
package com.google.firebase.b;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class d_2 {
    /** Listeners added with a(n) and not yet removed with b(n); only these get a value. */
    private static final Set<n> LISTENING = Collections.newSetFromMap(new IdentityHashMap<n, Boolean>());

    private final List<String> path;

    d_2(List<String> path) {
        this.path = path;
    }

    public d_2 a(String child) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : child.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new d_2(childPath);
    }

    public void a(final n listener) {
        LISTENING.add(listener);
        Runnable delivery;
        try {
            Object value = f_2.readTree();
            for (String key : path) {
                value = a_2.child(value, key);
            }
            final a_2 snapshot = new a_2(value);
            delivery = () -> listener.a(snapshot);
        } catch (IOException | JSONException e) {
            final b_2 error = new b_2("Cannot read the database: " + e);
            delivery = () -> listener.a(error);
        }
        final Runnable value = delivery;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (LISTENING.contains(listener)) {
                value.run();
            }
        });
    }

    public void b(n listener) {
        LISTENING.remove(listener);
    }
}
