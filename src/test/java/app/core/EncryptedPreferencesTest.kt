/*
 * Checks EncryptedPreferences over KeystoreEncryptor. A value put under a PIN is stored other than
 * as plain text. A new instance reads it back only with that PIN, and clearAll removes it.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.keystore.AndroidKeyStoreStandIn

/** The session's protected values are kept sealed under the PIN, outlive a restart, and go with the key. */
@RunWith(RobolectricTestRunner::class)
class EncryptedPreferencesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    init {
        AndroidKeyStoreStandIn.install()
    }

    @Test
    fun aValueSealedUnderThePinOpensOnlyUnderItAndIsGoneOnceCleared() {
        val stored = EncryptedPreferences(app, KeystoreEncryptor(app))
        stored.putEncrypted("refresh", "token-1", "1234")

        // The raw preference under "refresh" must not be the plain token.
        assertTrue(stored.getPreferences().getString("refresh", null) != "token-1")
        val restarted = EncryptedPreferences(app, KeystoreEncryptor(app))
        assertEquals("token-1", restarted.getString("refresh", "1234"))
        // A different PIN must not give back the token, and a key never put gives null.
        assertNotEquals("token-1", restarted.getString("refresh", "9999"))
        assertNull(restarted.getString("absent", "1234"))

        restarted.clearAll()
        // A fresh instance is used to check that clearAll reached the stored preferences, not just
        // the instance it was called on.
        assertFalse(EncryptedPreferences(app, KeystoreEncryptor(app)).contains("refresh"))
    }
}
