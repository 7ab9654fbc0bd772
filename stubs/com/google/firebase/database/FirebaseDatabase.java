/*
 * A stand-in for Firebase's realtime database, which no registry here serves; it keeps its data
 * on this device (see DatabaseReference).
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** path: nested keys divided by "/". */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path.split("/"));
    }
}
