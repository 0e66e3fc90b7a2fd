// Stand-in for AppMetrica (io.appmetrica.analytics:analytics). The served library refuses the app's
// placeholder API keys at activation (the real keys aren't in the source) and reports to its
// servers; this one sends nothing and only writes what would be reported to the Android log.
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

import io.appmetrica.analytics.profile.UserProfile;

public final class AppMetrica {
    private static final String TAG = "AppMetrica";

    private AppMetrica() {
    }

    public static void activate(Context context, AppMetricaConfig config) {
        Log.i(TAG, "activated");
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i(TAG, eventName + " " + attributes);
    }

    public static void reportError(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void reportUserProfile(UserProfile profile) {
    }

    public static void setUserProfileID(String profileId) {
        Log.i(TAG, "profile " + profileId);
    }
}
