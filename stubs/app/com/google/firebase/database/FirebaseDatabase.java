// Stand-in for Firebase Realtime Database (a server): a small working database in memory. It keeps
// one tree of nodes; value listeners get the node's current value when added and again whenever a
// setValue at, above or below their node changes it, always on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private HashMap<String, Object> root = new HashMap<String, Object>();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<ValueEventListener, String>();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp, unlike the SDK's getInstance, which throws IllegalStateException when
     * no default app is set up.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Only drops empty segments, whereas the SDK throws DatabaseException for a path holding '.',
     * '#', '$', '[' or ']'.
     */
    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return sb.toString();
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        // Keyed by listener, so adding one listener at a second path moves it there, whereas the
        // SDK keeps it at both.
        listeners.put(listener, path);
        post(listener, path, snapshot(path));
    }

    synchronized void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    synchronized void set(String path, Object value) {
        List<ValueEventListener> touched = new ArrayList<ValueEventListener>();
        List<Object> before = new ArrayList<Object>();
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            String p = e.getValue();
            if (p.isEmpty() || path.isEmpty() || p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                touched.add(e.getKey());
                before.add(get(p));
            }
        }
        Object copy = copy(value);
        if (path.isEmpty()) {
            root = copy instanceof HashMap ? (HashMap<String, Object>) copy : new HashMap<String, Object>();
        } else {
            String[] parts = path.split("/");
            HashMap<String, Object> node = root;
            List<HashMap<String, Object>> trail = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < parts.length - 1; i++) {
                Object child = node.get(parts[i]);
                if (!(child instanceof HashMap)) {
                    if (copy == null) { node = null; break; }
                    child = new HashMap<String, Object>();
                    node.put(parts[i], child);
                }
                trail.add(node);
                node = (HashMap<String, Object>) child;
            }
            if (node != null) {
                if (copy == null) node.remove(parts[parts.length - 1]);
                else node.put(parts[parts.length - 1], copy);
                // A node left without children no longer exists.
                for (int i = trail.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    trail.get(i).remove(parts[i]);
                    node = trail.get(i);
                }
            }
        }
        for (int i = 0; i < touched.size(); i++) {
            String p = listeners.get(touched.get(i));
            Object now = get(p);
            if (now == null ? before.get(i) != null : !now.equals(before.get(i))) {
                post(touched.get(i), p, new DataSnapshot(key(p), now));
            }
        }
    }

    private DataSnapshot snapshot(String path) {
        return new DataSnapshot(key(path), get(path));
    }

    private static String key(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A copy of the value at path, or null when the node does not exist. */
    private Object get(String path) {
        Object node = root;
        if (!path.isEmpty()) {
            for (String part : path.split("/")) {
                if (!(node instanceof HashMap)) return null;
                node = ((HashMap<String, Object>) node).get(part);
            }
        }
        return copy(node);
    }

    /** Maps are copied deeply into HashMaps without null or empty children; an empty map is no value. */
    private static Object copy(Object value) {
        // Values that are not maps are kept as given, whereas the SDK converts them, so an Integer
        // written there reads back as a Long.
        if (!(value instanceof Map)) return value;
        HashMap<String, Object> out = new HashMap<String, Object>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(e.getValue());
            if (child != null) out.put(String.valueOf(e.getKey()), child);
        }
        return out.isEmpty() ? null : out;
    }

    private void post(final ValueEventListener listener, final String path, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!path.equals(listeners.get(listener))) return;
                }
                listener.onDataChange(snapshot);
            }
        });
    }
}
