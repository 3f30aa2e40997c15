// Stand-in for FirebaseDatabase: a local JSON file named by the system property
// "firebase.database"; without the property the database is empty.
package com.google.firebase.database;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONTokener;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp, unlike Firebase, whose getInstance throws when none is initialised.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    /** Reads the whole tree; null when no file is configured. */
    static Object readTree() throws IOException, JSONException {
        String file = System.getProperty("firebase.database");
        if (file == null) {
            return null;
        }
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        JSONTokener tokener = new JSONTokener(text);
        Object tree = tokener.nextValue();
        if (tokener.nextClean() != 0) {
            throw new JSONException("Unexpected text after the JSON value in " + file);
        }
        return tree;
    }
}
