package app.core

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * The protected preferences' key: one AES key in the Android Keystore. In the direction
 * EncryptedPreferences calls them, [decrypt] seals plain bytes into the text that is stored and
 * [encrypt] opens that text again; [alias] is bound to each value, so it opens only under the
 * alias it was sealed with. [invalidate] drops the key, and with it every value sealed before.
 */
internal class AndroidKeyStoreHelper : KeyStoreHelper {

    private val keyStore = KeyStoreHelper.loadKeyStore()

    override fun decrypt(input: ByteArray, alias: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key())
        cipher.updateAAD(alias.toByteArray())
        return Base64.encodeToString(cipher.iv + cipher.doFinal(input), Base64.NO_WRAP)
    }

    override fun encrypt(input: String, alias: String): ByteArray {
        val sealed = Base64.decode(input, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, sealed, 0, IV_BYTES))
        cipher.updateAAD(alias.toByteArray())
        return cipher.doFinal(sealed, IV_BYTES, sealed.size - IV_BYTES)
    }

    override fun hasKey(): Boolean = keyStore.containsAlias(KEY_ALIAS)

    override fun invalidate() {
        if (hasKey()) keyStore.deleteEntry(KEY_ALIAS)
    }

    private fun key(): SecretKey = keyStore.getKey(KEY_ALIAS, null) as? SecretKey
        ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").run {
            init(
                KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            )
            generateKey()
        }

    private companion object {
        const val KEY_ALIAS = "P_STORAGE_KEY"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_BYTES = 12
        const val TAG_BITS = 128
    }
}
