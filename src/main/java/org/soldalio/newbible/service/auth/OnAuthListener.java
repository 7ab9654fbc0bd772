package org.soldalio.newbible.service.auth;

import org.soldalio.newbible.model.User;

/**
 * Gets the outcome of a sign-in: the user, or an error as text or as a string resource.
 */
public interface OnAuthListener {

    void onAuthComplete(User user);

    void onAuthError(String errorMessage);

    void onAuthError(int messageResId);
}
