/*
 * Encrypts and decrypts byte arrays with one AES key kept under a fixed alias in a
 * password-protected key store file in the app's files directory. The store is read at
 * construction. encrypt creates and saves the key on first use, then returns the random IV and the
 * ciphertext as Base64 joined by ']', and decrypt splits that string to rebuild the IV. Both share
 * one Cipher and turn any exception into a logged empty string or null.
 */
package app.core

import android.content.Context
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class KeystoreEncryptor(context: Context): CryptoProvider {

    override fun hasKey(): Boolean {
        return true
    }

    override fun encrypt(bytesToEncrypt: ByteArray, password: String): String {
        return try {
            if (!keyStore.containsAlias(MASTER_KEY)) {
                storeMasterKey(MASTER_KEY, password)
            }
            val secretKey =  getSecretKey(MASTER_KEY, password)

            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            // Initialising without an IV makes the cipher pick a random one, which is written
            // before the ciphertext because decrypt needs it; Base64 never contains ']', so the
            // separator is unambiguous.
            var data = Base64.encodeToString(cipher.iv, Base64.DEFAULT) + "]"
            data + Base64.encodeToString(cipher.doFinal(bytesToEncrypt), Base64.DEFAULT)
        } catch (e: Exception) {
            Logger2.LoggerInstance.e(e)
            ""
        }
    }

    override fun decrypt(encryptedBase64String: String, password: String) : ByteArray? {
        return try {
            // A missing alias gives a null key, so cipher.init below throws; a wrong password
            // throws here; both reach the catch and return null.
            val secretKey = getSecretKey(MASTER_KEY, password)
            val dataArray = encryptedBase64String.split("]".toRegex()).toTypedArray()
            // 'A]B' gives two parts, while input with no ']' or with a second one fails here and
            // decrypt returns null.
            require(dataArray.size == 2) { "Passed data is incorrect. There was no IV specified with it." }

            val ivBase64 = dataArray[0]
            val dataBase64 = dataArray[1]

            val iv = Base64.decode(ivBase64, Base64.DEFAULT)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
            cipher.doFinal(Base64.decode(dataBase64, Base64.DEFAULT))
        } catch (e: Exception) {
            Logger2.LoggerInstance.e(e)
            null
        }
    }

    override fun invalidate() {
        // Earlier ciphertexts can no longer be decrypted; the next encrypt finds no alias and
        // generates a fresh key.
        keyStore.deleteEntry(MASTER_KEY)
        keyStoreFile.delete()
    }

    /**
     * Initialisers run top to bottom, so keyStoreFile must stay declared before keyStore, because
     * loadKeyStore reads it.
     */
    private val cipher: Cipher = Cipher.getInstance(TRANSFORMATION)
    private val keyStoreFile: File = File(context.filesDir, KEYSTORE_DEFAULT_FILENAME)
    private val keyStore: KeyStore = loadKeyStore()

    @Throws(Exception::class)
    fun loadKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        if (!keyStoreFile.exists()) {
            keyStore.load(null)
        } else {
            // Loading with a null password skips the store's integrity check; each entry still
            // needs its own password.
            FileInputStream(keyStoreFile).use { keyStore.load(it, null) }
        }
        return keyStore
    }


    @Throws(Exception::class)
    fun storeMasterKey(alias: String, password: String) {
        // Replaces any old entry, then writes the whole store to the file under the same password
        // as the entry.
        keyStore.deleteEntry(alias)
        val secretKey = generateSecretKey()
        val secretKeyEntry = KeyStore.SecretKeyEntry(secretKey)
        keyStore.setEntry(
            alias,
            secretKeyEntry,
            KeyStore.PasswordProtection(password.toCharArray())
        )
        FileOutputStream(keyStoreFile).use { fos ->
            keyStore.store(fos, password.toCharArray())
        }
    }

    @Throws(Exception::class)
    fun generateSecretKey(): SecretKey {
        val keyGenerator: KeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES)
        return keyGenerator.generateKey()
    }

    @Throws(Exception::class)
    fun getSecretKey(alias: String, password: String) : SecretKey? {
        val key = keyStore.getKey(alias, password.toCharArray())
        return if (key is SecretKey) {
            key
        } else null
    }

    companion object {
        private const val MASTER_KEY = "MASTER_KEY"
        private const val KEYSTORE_DEFAULT_FILENAME = "default_keystore"
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
    }

}
