/*
 * Runs Google sign-in and turns its result into a Firebase sign-in. The constructor builds a
 * GoogleApiClient that the activity auto-manages, asking for an ID token for the web client id,
 * the email and the profile. onGoogleClick starts the account picker for a result with
 * GOOGLE_SIGN_IN. The host must then pass the activity result event to onMainActivityResultEvent,
 * which takes the account's ID token and hands it to the base class as both the credential and the
 * stored token. onDestroy releases the client from the activity.
 */
package org.soldalio.newbible.service.auth;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;

import org.soldalio.newbible.event.OnMainActivityResultEvent;

import theological.bible.dictionary.offline.R;

public class GoogleAuthService extends FirebaseAuthService{

    /** The request code the account picker is started with. */
    public static final int GOOGLE_SIGN_IN = 3456;

    private FragmentActivity activity;
    private GoogleApiClient mGoogleApiClient;
    public GoogleAuthService(FragmentActivity activity, OnAuthListener onAuthListener) {
        super(onAuthListener);
        this.activity = activity;
        initGoogle();
    }

    private void initGoogle() {
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The ID token requested here is what firebaseAuthWithGoogle turns into the Firebase
        // credential.
        gso.requestIdToken(activity.getString(R.string.default_web_client_id));
        gso.requestEmail();
        gso.requestProfile();

        GoogleSignInOptions googleSignInOptions = gso.build();
        try {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
            // Connection failures of the auto-managed client reach the listener as the raw error
            // message.
            builder.enableAutoManage(activity, result -> onAuthError(result.getErrorMessage()));
            builder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);

            mGoogleApiClient = builder.build();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
    }

    public void onGoogleClick() {
        if (mGoogleApiClient == null) return;
        // A connected client has its default account cleared and reconnects, so the picker is
        // shown again instead of reusing the last account.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.clearDefaultAccountAndReconnect();
        } else {
            mGoogleApiClient.connect();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);

        // The picker's result is read from the event data in onMainActivityResultEvent.
        activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    public void onMainActivityResultEvent(OnMainActivityResultEvent event) {
        // The intent data is read without checking the request code; a null or unsuccessful result
        // falls through to the generic authentication-failed error.
        GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(event.getData());
        if (signInResult != null && signInResult.isSuccess()) {
            firebaseAuthWithGoogle(signInResult.getSignInAccount());
            return;
        }
        onAuthError(R.string.error_authentication_failed);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // A missing account returns with no callback, so the listener hears neither success nor
        // error.
        if (account == null) return;
        AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        signInWithCredential(authCredential, account.getIdToken());
    }

    public void onDestroy() {
        if (mGoogleApiClient == null) return;
        // The client is detached from the activity's auto-management before it disconnects.
        mGoogleApiClient.stopAutoManage(activity);
        mGoogleApiClient.disconnect();
    }

}
