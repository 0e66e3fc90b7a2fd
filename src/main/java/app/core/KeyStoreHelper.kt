/*
 * Declares password-based encrypt and decrypt, a key check and invalidation; decrypt's result is
 * nullable.
 */
package app.core

import java.security.KeyStore

internal interface KeyStoreHelper {

    fun encrypt(bytesToEncrypt: ByteArray, password: String): String

    fun decrypt(encryptedBase64String: String, password: String): ByteArray?

    fun hasKey(): Boolean

    fun invalidate()

    companion object helper {
        fun loadKeyStore(): KeyStore {
            return KeyStore.getInstance("AndroidKeyStore").apply {
                // The Android keystore reads no stream, so load(null) only initializes it.
                load(null)
            }
        }
    }
}
