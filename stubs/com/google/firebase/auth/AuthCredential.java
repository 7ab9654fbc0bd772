/*
 * A stand-in for firebase-auth's AuthCredential, which no registry here serves; it keeps its data
 * on this device. It holds the Google ID token FirebaseAuth signs in with.
 */
package com.google.firebase.auth;

public class AuthCredential {

    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    String getIdToken() {
        return idToken;
    }
}
