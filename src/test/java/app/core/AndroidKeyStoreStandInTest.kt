package app.core

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.keystore.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class AndroidKeyStoreStandInTest {

    @Test
    fun aKeyMadeUnderAnAliasEncryptsAndIsGoneOnceDeleted() {
        AndroidKeyStoreStandIn.install()
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").apply {
            init(
                KeyGenParameterSpec.Builder("TEST_KEY", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            )
        }.generateKey()
        assertTrue(keyStore.containsAlias("TEST_KEY"))

        val encrypt = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, keyStore.getKey("TEST_KEY", null)) }
        val secret = encrypt.doFinal("refresh-token".toByteArray())
        val decrypt = Cipher.getInstance("AES/GCM/NoPadding")
            .apply { init(Cipher.DECRYPT_MODE, keyStore.getKey("TEST_KEY", null), GCMParameterSpec(128, encrypt.iv)) }
        assertArrayEquals("refresh-token".toByteArray(), decrypt.doFinal(secret))

        keyStore.deleteEntry("TEST_KEY")
        assertFalse(keyStore.containsAlias("TEST_KEY"))
    }
}
