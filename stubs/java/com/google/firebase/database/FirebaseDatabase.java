/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served
 * here). One in-memory tree per process: what is written can be read, queried and removed.
 * Only the members that the app calls.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The root of the tree: nested maps of String keys; leaves are Strings, numbers or booleans. */
    final Map<String, Object> root = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** Empties the tree (a new process starts with an empty database as well). */
    public synchronized void clear() {
        root.clear();
    }
}
