package app.core

/** Encrypts values under a master key (AndroidKeystoreCipher's, in the Android Keystore). */
internal interface EncryptionManager {

    fun encrypt(bytesToEncrypt: ByteArray, password: String): String

    fun decrypt(encryptedBase64String: String, password: String): ByteArray?

    fun isEncryptionAvailable(): Boolean

    fun invalidate()
}
