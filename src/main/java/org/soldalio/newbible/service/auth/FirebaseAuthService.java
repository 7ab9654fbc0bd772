/*
 * Base for sign-in providers: a subclass builds a Firebase credential and passes it with its token
 * to signInWithCredential. That method signs in through FirebaseAuth and, on success, stores the
 * token in UserSettings and gives the listener a User built from the current Firebase user. On
 * failure it reports the authentication-failed string resource instead.
 */
package org.soldalio.newbible.service.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;

import org.soldalio.newbible.event.OnMainActivityResultEvent;
import org.soldalio.newbible.model.User;
import org.soldalio.newbible.util.UserSettings;

import theological.bible.dictionary.offline.R;

public abstract class FirebaseAuthService {

    /**
     * Static, so every instance shares one stored activity-result event. hasEvent reports whether
     * one is held.
     */
    private static OnMainActivityResultEvent event;
    private OnAuthListener onAuthListener;
    private FirebaseAuth firebaseAuth;

    public static OnMainActivityResultEvent getEvent() {
        return event;
    }

    public static void setEvent(OnMainActivityResultEvent event) {
        FirebaseAuthService.event = event;
    }

    public static boolean hasEvent() {
        return event != null;
    }

    public FirebaseAuthService(OnAuthListener onAuthListener) {
        firebaseAuth = FirebaseAuth.getInstance();
        this.onAuthListener = onAuthListener;
    }

    /**
     * Listener callbacks are optional: with a null listener, completions and errors are dropped
     * without notice.
     */
    protected void onAuthComplete(User user) {
        if (onAuthListener == null) {
            return;
        }

        onAuthListener.onAuthComplete(user);
    }

    protected void onAuthError(String errorMessage) {
        if (onAuthListener == null) {
            return;
        }

        onAuthListener.onAuthError(errorMessage);
    }

    protected void onAuthError(int messageResId) {
        if (onAuthListener == null) {
            return;
        }

        onAuthListener.onAuthError(messageResId);
    }


    /**
     * The token is captured for the completion callback, where it is stored only if the sign-in
     * succeeds.
     */
    protected void signInWithCredential(AuthCredential authCredential, final String token) {
        firebaseAuth.signInWithCredential(authCredential)
                .addOnCompleteListener(task -> signInWithCredentialComplete(task, token));
    }

    /**
     * On success the user is read from firebaseAuth's current user, not from the task result.
     */
    protected void signInWithCredentialComplete(Task task, String token) {
        if (task.isSuccessful()) {
            UserSettings.getInstance().setUserToken(token);
            onAuthComplete(UserBuilder.build(firebaseAuth.getCurrentUser()));
        } else {
            onAuthError(R.string.error_authentication_failed);
        }
    }

}
