/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): a path, with an
 * optional filter orderByChild(key).equalTo(value) over its children.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final String[] path;
    String orderKey;
    Object equalValue;
    boolean filtered;

    Query(FirebaseDatabase db, String[] path) {
        this.db = db;
        this.path = path;
    }

    public Query orderByChild(String key) {
        Query q = new Query(db, path);
        q.orderKey = key;
        return q;
    }

    public Query equalTo(String value) {
        Query q = new Query(db, path);
        q.orderKey = orderKey;
        q.equalValue = value;
        q.filtered = true;
        return q;
    }

    /** Reads the node once and hands a snapshot to the listener on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        // single-value listeners are not kept, so there is nothing to remove
    }

    DataSnapshot snapshot() {
        synchronized (db) {
            Object value = DataSnapshot.copy(DatabaseReference.get(db, path));
            if (filtered && value instanceof Map) {
                Map<String, Object> matching = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    if (e.getValue() instanceof Map) {
                        Object field = ((Map<?, ?>) e.getValue()).get(orderKey);
                        if (field != null && field.equals(equalValue)) {
                            matching.put(e.getKey(), e.getValue());
                        }
                    }
                }
                value = matching.isEmpty() ? null : matching;
            } else if (filtered) {
                value = null;
            }
            return new DataSnapshot(new DatabaseReference(db, path), value);
        }
    }
}
