// Stand-in for the Firebase DatabaseReference: a path into the local database.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class DatabaseReference {
    /** Listeners added and not yet removed; only these get a value. */
    private static final Set<ValueEventListener> LISTENING =
            Collections.newSetFromMap(new IdentityHashMap<ValueEventListener, Boolean>());

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String child) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : child.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(childPath);
    }

    /**
     * This stub reads the file once and delivers a single snapshot on the main thread, so later
     * changes to the file never reach the listener. Firebase, by contrast, calls onDataChange
     * again on every change.
     */
    public void addValueEventListener(final ValueEventListener listener) {
        LISTENING.add(listener);
        Runnable delivery;
        try {
            Object value = FirebaseDatabase.readTree();
            for (String key : path) {
                value = DataSnapshot.child(value, key);
            }
            final DataSnapshot snapshot = new DataSnapshot(value);
            delivery = () -> listener.onDataChange(snapshot);
        } catch (IOException | JSONException e) {
            final DatabaseError error = new DatabaseError("Cannot read the database: " + e);
            delivery = () -> listener.onCancelled(error);
        }
        final Runnable value = delivery;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (LISTENING.contains(listener)) {
                value.run();
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENING.remove(listener);
    }
}
