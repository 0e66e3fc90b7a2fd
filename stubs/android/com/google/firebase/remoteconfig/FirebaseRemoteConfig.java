// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here serves: there is no server; the values published with publish() (./run's `config` step, a test) stand for the console's, a fetch activates them, and any other key reads its in-app default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private static final Map<String, Object> published = new ConcurrentHashMap<>();

    private final Map<String, Object> defaults = new HashMap<>();

    private final Map<String, Object> activated = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Sets [key] on the console (null takes it off): the app reads [value] after its next fetch. */
    public static void publish(String key, Object value) {
        if (value == null) published.remove(key); else published.put(key, value);
    }

    public synchronized Task<Void> reset() {
        defaults.clear();
        activated.clear();
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Activates the published values; completes with whether there were any. */
    public synchronized Task<Boolean> fetchAndActivate() {
        activated.clear();
        activated.putAll(published);
        return Tasks.forResult(!activated.isEmpty());
    }

    private Object value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public synchronized long getLong(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public synchronized String getString(String key) {
        Object value = value(key);
        return value == null ? "" : value.toString();
    }
}
