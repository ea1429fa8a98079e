// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of one node's value at one moment.
package com.google.firebase.database;

public final class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** A HashMap (String to value) for a node with children, the leaf value, or null. */
    public Object getValue() {
        return value;
    }

}
