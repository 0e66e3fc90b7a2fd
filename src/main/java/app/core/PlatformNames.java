/*
 * Holds two fixed platform name strings that are set once in the static initializer. They are
 * exposed both as public constants and through getters that return the same values.
 */
package app.core;

public abstract class PlatformNames {
    public static final String ANDROID_APP_PLATFORM;
    public static final String ANDROID_PLATFORM;

    static {
        ANDROID_PLATFORM = "Android";
        ANDROID_APP_PLATFORM = "AndroidApp";
    }

    /**
     * Returns "AndroidApp", while getAndroidPlatform returns "Android".
     */
    public static final String getAndroidAppPlatform() {
        return ANDROID_APP_PLATFORM;
    }

    public static final String getAndroidPlatform() {
        return ANDROID_PLATFORM;
    }
}
