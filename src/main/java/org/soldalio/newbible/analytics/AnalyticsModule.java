package org.soldalio.newbible.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Event log kept on the device: events go to logcat only, nothing is sent anywhere.
 */
public class AnalyticsModule {

    private static final String TAG = "Analytics";

    private AnalyticsModule() {
    }

    public static AnalyticsModule logger() {
        return SingletonHelper.INSTANCE;
    }

    public void logEvent(AnalyticsEvent event) {
        logEvent(event, null);
    }

    /**
     * Writes the event name and the bundle's key=value pairs, for example
     * "UPDATE_DB_START API_SDK_INT_STR=API_35".
     */
    public void logEvent(AnalyticsEvent event, Bundle bundle) {
        StringBuilder message = new StringBuilder(event.name());
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                message.append(' ').append(key).append('=').append(bundle.get(key));
            }
        }
        Log.i(TAG, message.toString());
    }

    private static class SingletonHelper {
        private static final AnalyticsModule INSTANCE = new AnalyticsModule();
    }
}
