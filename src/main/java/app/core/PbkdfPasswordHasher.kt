/*
 * Derives PBKDF2-HMAC-SHA1 keys from a string and salt, returned raw or Base64-encoded, and
 * generates random 16-byte salts.
 */
package app.core

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class PbkdfPasswordHasher : KeyDeriver {

    override fun derivePbkdf2(data: String, salt: ByteArray, keySizeBytes: Int): String =
        deriveKey(data, salt, keySizeBytes)
            .let { Base64.encodeToString(it, Base64.DEFAULT) }

    /**
     * Each call returns a new salt, which must be kept to derive the same key later.
     */
    override fun getSalt(): ByteArray =
        SecureRandom.getInstance("SHA1PRNG")
            .let { random: SecureRandom ->
                ByteArray(16)
                    .also(random::nextBytes)
            }

    fun deriveKey(data: String, salt: ByteArray, keySizeBytes: Int): ByteArray =
        data.toCharArray()
            .let {
                // Uses 5000 iterations, and the length is in bits: keySizeBytes 32 requests 256
                // bits, giving a 32-byte key.
                PBEKeySpec(it, salt, 5000, keySizeBytes * 8)
            }.let {
                SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(it)
                    .encoded
            }
}
