/*
 * A stand-in for firebase-auth's GoogleAuthProvider, which no registry here serves; it keeps its
 * data on this device. Only the ID token of a Google account is used.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
