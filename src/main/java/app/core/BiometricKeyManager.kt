/*
 * Generates AES keys in the platform keystore, reports whether biometric authentication can be
 * used, and shows a biometric prompt that runs a caller's callback on success. saveValue creates a
 * key under any alias the caller gives. hasValidKey instead checks the fixed alias
 * "FINGERPRINT_KEY" by trying to initialise an encryption cipher with it. The keystore is loaded
 * once per instance and shared by the save, remove and lookup paths. Prompt callbacks are
 * delivered through the main-thread executor.
 */
package app.core

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.UnrecoverableKeyException
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class BiometricKeyManager(
    private val appContext: Context
) : KeyStore2 {

    /**
     * Loaded once at construction; removeValue and getSecretKey both read this same instance.
     */
    private val keyStore: KeyStore = KeyStoreHelper.loadKeyStore()
    /**
     * Prompt callbacks, including handleAuthenticationSuccess, are delivered on the main thread
     * through this executor.
     */
    private val executor: Executor = ContextCompat.getMainExecutor(appContext)

    /**
     * The prompt is started without a CryptoObject, so success depends only on the user
     * authenticating and the callback gets no cipher.
     */
    override fun authenticate2(activity: FragmentActivity, handleAuthenticationSuccess: () -> Unit) {
        val promptInfo = buildPromptInfo()
        createBiometricPrompt(activity, handleAuthenticationSuccess).authenticate(promptInfo)
    }

    /**
     * The && short-circuits, so the keystore is not read when biometrics are unavailable. It can
     * also throw, because getCryptoObject rethrows KeyPermanentlyInvalidatedException.
     */
    override fun hasValidKey(): Boolean = isAvailable() && getCryptoObject() != null

    /**
     * A KeyStoreException is logged rather than thrown, so callers always get Unit.
     */
    override fun removeValue(key: String) = try {
        keyStore.deleteEntry(key)
    } catch (error: KeyStoreException) {
        LoggerInstance.error(error)
    }

    /**
     * Only BIOMETRIC_SUCCESS counts. Missing hardware, no enrolled biometric or any other status
     * gives false.
     */
    override fun isAvailable(): Boolean =
        BiometricManager.from(appContext).canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_WEAK
        ) == BiometricManager.BIOMETRIC_SUCCESS

    override fun saveValue(
        key: String,
        invalidatedByBiometricEnrollment: Boolean,
        userAuthenticationTimeOut: Int,
        setUserAuthenticationValidWhileOnBody: Boolean
    ) {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")

        // The CBC block mode and PKCS7Padding must match the "AES/CBC/PKCS7Padding" transformation
        // in getCryptoObject, or cipher.init there fails.
        val builder = KeyGenParameterSpec.Builder(
            key,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setUserAuthenticationRequired(false)
            .setEncryptionPaddings("PKCS7Padding")
            .setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
            .setUserAuthenticationValidWhileOnBody(setUserAuthenticationValidWhileOnBody)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A timeout of 0 requires authentication for every use of the key. On this branch
            // userAuthenticationTimeOut is not used.
            builder.setUserAuthenticationParameters(
                0,
                KeyProperties.AUTH_BIOMETRIC_STRONG
            )
        } else {
            // Before Android 11 the caller's timeout, in seconds, is used instead.
            builder.setUserAuthenticationValidityDurationSeconds(userAuthenticationTimeOut)
        }

        keyGenerator.init(builder.build())
        keyGenerator.generateKey()
    }

    /**
     * The safe cast yields null when the entry is missing or is not a SecretKey.
     */
    private fun getSecretKey(): SecretKey? = keyStore.getKey("FINGERPRINT_KEY", null) as? SecretKey

    private fun getCryptoObject(): BiometricPrompt.CryptoObject? = if (isAvailable()) {
        try {
            val key = getSecretKey()
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            BiometricPrompt.CryptoObject(cipher)
        } catch (throwable: Throwable) {
            // Every throwable is logged first and then sorted by type below.
            LoggerInstance.warn(throwable)
            when (throwable) {
                is KeyPermanentlyInvalidatedException -> {
                    /*
                     * This can happen if the user adds a new biometric data into the device.
                     * Then the system will invalidate the previously stored key.
                     * Let's remove the key as it's already invalidated.
                     */
                    removeValue("FINGERPRINT_KEY")
                    // After the invalidated key is deleted, the exception still propagates to
                    // callers such as hasValidKey.
                    throw throwable
                }
                is IllegalBlockSizeException -> null
                is InvalidKeyException -> null
                is UnrecoverableKeyException -> null
                else -> throw throwable
            }
        }
    } else {
        // Unavailable biometrics give null without touching the keystore.
        null
    }

    /**
     * PromptInfo.Builder.build() rejects a prompt that has no negative button text unless device
     * credentials are allowed, so both strings are set.
     */
    private fun buildPromptInfo(): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo
            .Builder()
            .setTitle(appContext.getString(Strings.biometric_dialog_title))
            .setNegativeButtonText(appContext.getString(Strings.biometric_dialog_cancel))
            .run { build() }

    private fun createBiometricPrompt(
        activity: FragmentActivity,
        handleAuthenticationSuccess: () -> Unit
    ): BiometricPrompt {
        // A new callback and prompt are created on each authenticate2 call.
        val authCallback = BiometricAuthCallback(handleAuthenticationSuccess)
        return BiometricPrompt(activity, executor, authCallback)
    }

    private class BiometricAuthCallback(private val handleAuthenticationSuccess: () -> Unit) :
        BiometricPrompt.AuthenticationCallback() {
        /**
         * Called when a biometric is read but not recognised. The prompt stays open, so this only
         * logs.
         */
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            LoggerInstance.info(
                BiometricAuthCallback::class.java.simpleName,
                "Authentication failed for an unknown reason"
            )
        }

        /**
         * Only success runs the callback; errors and cancellation fall back to the base class's
         * empty handlers.
         */
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            handleAuthenticationSuccess.invoke()
        }
    }
}
