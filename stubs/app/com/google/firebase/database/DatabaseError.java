// Stand-in for Firebase Realtime Database's DatabaseError (the in-memory database never refuses a listener).
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
