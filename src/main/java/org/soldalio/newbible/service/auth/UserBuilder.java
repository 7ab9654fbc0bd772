/*
 * Turns the signed-in Firebase user into the app's User, with name, email and photo URL as a
 * string.
 */
package org.soldalio.newbible.service.auth;

import com.google.firebase.auth.FirebaseUser;

import org.soldalio.newbible.model.User;

public class UserBuilder {

    /**
     * Null when no user is signed in.
     */
    public static User build(FirebaseUser firebaseUser) {
        if (firebaseUser == null) return null;
        // getPhotoUrl can be null, so it is checked before toString.
        return new User(firebaseUser.getDisplayName(), firebaseUser.getEmail(),
                firebaseUser.getPhotoUrl() == null ? null : firebaseUser.getPhotoUrl().toString());
    }
}
