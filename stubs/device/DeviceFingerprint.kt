// The device's fingerprint sensor for ./run and the tests: Robolectric's biometric manager, with a
// finger enrolled or none, and a touch that answers the system prompt that is open.
package stub.device

import android.hardware.biometrics.BiometricManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

object DeviceFingerprint {

    /** The device has a strong biometric sensor with a finger [enrolled], or none to use. */
    fun enrol(enrolled: Boolean = true) {
        val manager = ApplicationProvider.getApplicationContext<android.app.Application>()
            .getSystemService(BiometricManager::class.java)
        val sensor = Shadow.extract<ShadowBiometricManager>(manager)
        sensor.setCanAuthenticate(enrolled)
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /** The enrolled finger touches the sensor while the system prompt is open. */
    fun touch() = ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
}
