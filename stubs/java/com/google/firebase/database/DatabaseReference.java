/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path in
 * the in-memory tree that can be written and removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String[] path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        // No key check in this stub: Firebase throws DatabaseException for path strings holding
        // '.', '#', '$', '[' or ']'.
        String[] parts = pathString.split("/");
        String[] p = Arrays.copyOf(path, path.length + parts.length);
        System.arraycopy(parts, 0, p, path.length, parts.length);
        return new DatabaseReference(db, p);
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /** Writes a String, number, boolean, map or bean (its getters) at this path; null removes it. */
    public void setValue(Object value) {
        synchronized (db) {
            Object tree = toTree(value);
            if (path.length == 0) {
                db.root.clear();
                // A leaf value written at the root is dropped here, leaving the tree empty, where
                // Firebase stores it.
                if (tree instanceof Map) {
                    db.root.putAll((Map<String, Object>) tree);
                }
                return;
            }
            Map<String, Object> node = db.root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    if (tree == null) {
                        return;
                    }
                    next = new LinkedHashMap<String, Object>();
                    node.put(path[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (tree == null) {
                node.remove(path[path.length - 1]);
                prune(db.root, path, 0);
            } else {
                node.put(path[path.length - 1], tree);
            }
        }
    }

    /** Completion of a write: called on the main thread once the write is stored, error null. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        complete(listener);
    }

    /** Writes each child of the map under this path. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        // Each child is written on its own in this stub, whereas Firebase applies the whole update
        // atomically.
        for (Map.Entry<String, Object> e : update.entrySet()) {
            child(e.getKey()).setValue(e.getValue());
        }
        complete(listener);
    }

    private void complete(final CompletionListener listener) {
        final DatabaseReference ref = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // The error is always null here; Firebase passes a DatabaseError when a write
                // fails, such as one the security rules deny.
                listener.onComplete(null, ref);
            }
        });
    }

    /** Drops the maps on the path that removals left empty: a node without children does not exist. */
    private static boolean prune(Map<String, Object> node, String[] path, int depth) {
        if (depth < path.length - 1 && node.get(path[depth]) instanceof Map
                && prune((Map<String, Object>) node.get(path[depth]), path, depth + 1)) {
            node.remove(path[depth]);
        }
        return node.isEmpty();
    }

    public void removeValue() {
        setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    static Object get(FirebaseDatabase db, String[] path) {
        Object node = db.root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = toTree(e.getValue());
                if (v != null) {
                    // Keys that are not Strings are turned into text here; Firebase's mapper
                    // throws for maps whose keys are not Strings.
                    map.put(String.valueOf(e.getKey()), v);
                }
            }
            return map;
        }
        try {
            for (Method m : value.getClass().getMethods()) {
                String n = m.getName();
                if (n.startsWith("get") && n.length() > 3 && m.getParameterCount() == 0
                        && m.getDeclaringClass() != Object.class) {
                    Object v = toTree(m.invoke(value));
                    if (v != null) {
                        map.put(Character.toLowerCase(n.charAt(3)) + n.substring(4), v);
                    }
                }
            }
            for (Field f : value.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && f.get(value) != null) {
                    map.put(f.getName(), toTree(f.get(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }
}
