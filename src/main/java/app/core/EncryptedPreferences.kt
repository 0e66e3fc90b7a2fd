/*
 * Keeps string values in a private SharedPreferences file as text that KeyStoreHelper produces
 * from the value's bytes and a password, and turns that text back into a string on read. When the
 * helper reports no key at construction, every entry is cleared and the helper invalidated, so no
 * entries written under an earlier key remain.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

internal class EncryptedPreferences(
    context: Context,
    private val cryptoManager: KeyStoreHelper
) : ClearableStorage,
    ProtectedPreferences {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("P_STORAGE", Context.MODE_PRIVATE)


    init {
        // Runs once per instance, before any read or write through it.
        if (!cryptoManager.hasKey()) {
            clearAll()
        }
    }

    override fun clearAll() {
        getPreferences().edit().clear().apply()
        // The stored entries are cleared first, then the helper's key state is reset.
        cryptoManager.invalidate()
    }

    override fun putEncrypted(key: String, value: String, password: String) {
        val bytes = ByteConverter.stringToBytes(value)
        val encryptedData = cryptoManager.encrypt(bytes, password)
        getPreferences()
            .edit()
            .putString(key, encryptedData)
            .apply()
    }

    fun readEncryptedBytes(key: String, password: String): ByteArray? {
        // A missing key and a stored empty string both lead to null below, with no decrypt call.
        val encryptedStr: String = getPreferences().getString(key, "") ?: ""

        return if (!TextUtils.isEmpty(encryptedStr)) {
            cryptoManager.decrypt(encryptedStr, password)
        } else null
    }

    override fun contains(key: String): Boolean {
        return getPreferences().contains(key)
    }

    fun getPreferences(): SharedPreferences {
        return preferences
    }

    fun getDecryptedString(key: String, defaultValue: String, password: String): String {
        // Falls back to defaultValue when nothing is stored or decrypt returns null.
        return readEncryptedBytes(key, password)?.let { ByteConverter.bytesToString(it) } ?: defaultValue
    }

    override fun getString(
        key: String,
        password: String
    ): String? {
        // An absent key gives null, while a present entry that is empty or cannot be decrypted
        // gives an empty string through the default.
        if (!getPreferences().contains(key)) {
            return null
        }
        return getDecryptedString(key, "", password)
    }

    override fun remove(key: String) {
        getPreferences()
            .edit()
            .remove(key)
            .apply()
    }
}
