package app.core

/**
 * Preferences whose values are stored encrypted with a key of the device's keystore (the refresh
 * token, the PIN salt). [password] names the protection of a value; values that no PIN protects
 * use [NO_PIN].
 */
interface ProtectedPreferences : ClearableStorage {

    fun putEncrypted(key: String, value: String, password: String)

    /** null when nothing is stored under [key]. */
    fun getString(key: String, password: String): String?

    fun contains(key: String): Boolean

    fun remove(key: String)

    fun get(key: String): String? = getString(key, NO_PIN)

    fun set(key: String, value: String) = putEncrypted(key, value, NO_PIN)

    fun clear() = clearAll()

    companion object {
        const val NO_PIN: String = ""
    }
}

/**
 * The protected preferences whose key is kept in software, which [ProtectedPreferencesClearer]
 * clears beside the keystore-keyed ones. Nothing in the app writes such a store.
 */
interface SoftwareProtectedPreferencesProvider : ProtectedPreferences
