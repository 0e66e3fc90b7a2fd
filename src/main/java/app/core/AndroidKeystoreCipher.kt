/*
 * Encrypts and decrypts byte arrays with an AES-GCM key kept in the Android Keystore under one
 * fixed alias. Results are encoded as a Base64 IV and a Base64 ciphertext joined by "]". Both
 * directions fetch the key through getOrCreateMasterKey, which creates it on first use, so no
 * setup call is needed. invalidate deletes the key; after that a fresh key is made, and earlier
 * ciphertexts no longer decrypt. Failures are logged and returned as an empty string or null
 * rather than thrown.
 */
package app.core

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

// Encryption key protected with a master key stored in Android's Keystore.
internal class AndroidKeystoreCipher : EncryptionManager {

    /**
     * Loaded once per instance and shared by key lookup, key creation and deletion.
     */
    private val keyStore: KeyStore = KeyStoreHelper.helper.loadKeyStore()

    // Encrypt arbitrary data using a master key stored in Android Keystore.
    override fun encrypt(
        bytesToEncrypt: ByteArray,
        password: String
    ): String {
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // Calling init without a parameter spec lets the Keystore provider pick a fresh IV for
            // each encryption.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateMasterKey())

            val encryptedBytes = cipher.doFinal(bytesToEncrypt)
            // The IV has to travel with the output because decrypt cannot recover it any other
            // way, so the result has the form "<iv>]<ciphertext>".
            val iv = cipher.iv
            "${Base64.encodeToString(iv, BASE64_FLAG)}]${
                Base64.encodeToString(
                    encryptedBytes,
                    BASE64_FLAG
                )
            }"
        } catch (e: Exception) {
            // Any failure ends here and yields an empty string, including the case where
            // getOrCreateMasterKey returned a null key.
            LoggerInstance.e(e)
            ""
        }
    }

    // Decrypt using a master key stored in Android Keystore.
    override fun decrypt(
        encryptedBase64String: String,
        password: String
    ): ByteArray? {
        // dropLastWhile removes trailing empty pieces, so the empty string from a failed encrypt
        // splits to zero parts and the size check below rejects it.
        val parts = encryptedBase64String.split("]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (parts.size < 2) return null

        return try {
            val iv = Base64.decode(parts[0], BASE64_FLAG)
            val encodedCipher = Base64.decode(parts[1], BASE64_FLAG)

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The 128-bit tag length matches the Keystore's GCM default. A wrong key or altered
            // data makes doFinal throw, and decrypt then returns null.
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateMasterKey(), GCMParameterSpec(128, iv))
            cipher.doFinal(encodedCipher)
        } catch (e: Exception) {
            LoggerInstance.e(e)
            null
        }
    }

    override fun isEncryptionAvailable(): Boolean = true

    private fun generateMasterKey(): Key {
        val keyGenerator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_NAME).apply {
                init(
                    KeyGenParameterSpec.Builder(
                        MASTER_KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
                )
            }

        return keyGenerator.generateKey()
    }

    private fun getOrCreateMasterKey(): Key? {
        return try {
            // If the alias is missing, for example after invalidate, a new key is generated.
            // Decrypting older data with that new key then fails authentication.
            when (keyStore.containsAlias(MASTER_KEY_ALIAS)) {
                false -> generateMasterKey()
                true -> keyStore.getKey(MASTER_KEY_ALIAS, null)
            }
        } catch (e: Exception) {
            LoggerInstance.d(e.localizedMessage)
            null
        }
    }

    override fun invalidate() {
        keyStore.deleteEntry(MASTER_KEY_ALIAS)
    }

    private companion object {
        const val BASE64_FLAG: Int = Base64.DEFAULT
        const val KEYSTORE_NAME: String = "AndroidKeyStore"
        const val MASTER_KEY_ALIAS: String = "ANDROID_MASTER_KEY"
    }
}
