package app.core;

/**
 * A simple key-value string storage.
 */
public interface StringPreferences {

    /**
     * Clear all entries.
     */
    void clear();

    /**
     * getString takes a fallback; getValue has none, so its missing-key result depends on the
     * implementation.
     */
    String getString(String key, String defaultValue);

    String getValue(String key);

    void putString(String key, String value);
}
