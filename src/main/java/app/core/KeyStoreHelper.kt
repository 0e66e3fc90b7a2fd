package app.core

import java.security.KeyStore

internal interface KeyStoreHelper {

    fun encrypt(input: String, alias: String): ByteArray

    fun decrypt(input: ByteArray, alias: String): String

    fun hasKey(): Boolean

    fun invalidate()

    companion object {
        fun loadKeyStore(): KeyStore {
            // The Android keystore must be loaded before use. It takes no stream or password,
            // hence null.
            return KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }
        }
    }
}
