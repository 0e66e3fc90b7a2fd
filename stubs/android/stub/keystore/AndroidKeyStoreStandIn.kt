// Replaces the device's Android Keystore ("AndroidKeyStore" JCA provider), which Robolectric lacks:
// the same provider name, with its keys kept in memory and the encryption done in software.
package stub.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The "AndroidKeyStore" provider of this machine: `KeyStore.getInstance("AndroidKeyStore")` and
 * `KeyGenerator.getInstance("AES", "AndroidKeyStore")` work as on a device. A generated key is
 * stored under the alias of its [KeyGenParameterSpec]; keys live as long as the process, like the
 * keys of a device that is never rebooted. Ciphers come from the JDK's own providers.
 */
object AndroidKeyStoreStandIn {
    const val NAME = "AndroidKeyStore"

    internal val keys = ConcurrentHashMap<String, SecretKey>()

    /** Registers the provider once; later calls do nothing. */
    @JvmStatic
    fun install() {
        if (Security.getProvider(NAME) == null) Security.addProvider(StandInProvider())
    }

    private class StandInProvider : Provider(NAME, "1.0", "Software stand-in for the Android Keystore") {
        init {
            put("KeyStore.$NAME", StandInKeyStore::class.java.name)
            put("KeyGenerator.AES", StandInAesKeyGenerator::class.java.name)
        }
    }
}

/** The key entries of the stand-in keystore; there are no certificates. */
class StandInKeyStore : KeyStoreSpi() {
    private val keys get() = AndroidKeyStoreStandIn.keys

    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        keys[alias] = key as? SecretKey ?: throw java.security.KeyStoreException("Only secret keys are kept")
    }
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
        throw UnsupportedOperationException("Encoded keys are not imported")
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
        throw UnsupportedOperationException("Certificates are not kept")
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
    override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
    override fun engineSize(): Int = keys.size
    override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String): Boolean = false
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
    override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
}

/** AES keys made in software and kept under the alias of their [KeyGenParameterSpec]. */
class StandInAesKeyGenerator : KeyGeneratorSpi() {
    private var alias: String? = null
    private var size = 256
    private var random: SecureRandom? = null

    override fun engineInit(random: SecureRandom?) {
        this.random = random
    }

    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        val spec = params as? KeyGenParameterSpec
            ?: throw java.security.InvalidAlgorithmParameterException("A KeyGenParameterSpec is required")
        alias = spec.keystoreAlias
        if (spec.keySize > 0) size = spec.keySize
        this.random = random
    }

    override fun engineInit(keysize: Int, random: SecureRandom?) {
        size = keysize
        this.random = random
    }

    override fun engineGenerateKey(): SecretKey {
        val alias = alias ?: throw IllegalStateException("Not initialized with a KeyGenParameterSpec")
        val generator = KeyGenerator.getInstance("AES", "SunJCE")
        if (random != null) generator.init(size, random) else generator.init(size)
        return generator.generateKey().also { AndroidKeyStoreStandIn.keys[alias] = it }
    }
}
