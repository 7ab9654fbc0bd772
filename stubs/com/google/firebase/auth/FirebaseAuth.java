/*
 * A stand-in for firebase-auth's FirebaseAuth, which no registry here serves; it keeps its data
 * on this device. Signing in takes the user from the claims of the Google ID token (sub, name,
 * email, picture), without checking its signature, and keeps that user in the app's
 * "firebase_auth" preferences.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.soldalio.newbible.BaseApplication;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        String uid = prefs.getString("uid", null);
        if (uid == null) return null;
        return new FirebaseUser(uid, prefs.getString("name", null), prefs.getString("email", null),
                prefs.getString("picture", null));
    }

    /**
     * Fails when the token is not a JWT whose claims name a subject.
     */
    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        try {
            String payload = credential.getIdToken().split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8));
            prefs().edit()
                    .putString("uid", claims.getString("sub"))
                    .putString("name", claims.optString("name", null))
                    .putString("email", claims.optString("email", null))
                    .putString("picture", claims.optString("picture", null))
                    .commit();
            return Tasks.forResult(getCurrentUser());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }
}
