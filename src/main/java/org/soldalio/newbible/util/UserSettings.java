package org.soldalio.newbible.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.model.User;

/**
 * The signed-in user's token and data and the time of the last plan synchronization, written to
 * the "User_preference" file at once.
 */
public class UserSettings {

    private static class SingletonHelper {
        private static final UserSettings INSTANCE = new UserSettings();
    }

    private UserSettings() {
    }

    public static UserSettings getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Null while no one has signed in.
     */
    public String getUserToken() {
        return prefs().getString("userToken", null);
    }

    public void setUserToken(String userToken) {
        prefs().edit().putString("userToken", userToken).apply();
    }

    public User getUser() {
        return new Gson().fromJson(prefs().getString("user", null), User.class);
    }

    public void setUser(User user) {
        prefs().edit().putString("user", new Gson().toJson(user)).apply();
    }

    /**
     * Millis of the last finished synchronization, 0 before the first.
     */
    public long getLastSync() {
        return prefs().getLong("lastSync", 0);
    }

    public void setLastSync(long lastSync) {
        prefs().edit().putLong("lastSync", lastSync).apply();
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("User_preference", Context.MODE_PRIVATE);
    }
}
