package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The fingerprint offer after a PIN is set: the system prompt opens with the screen; a recognised
 * finger stores the fingerprint login's key (FINGERPRINT_KEY), and then, as after "skip", [next]
 * is run.
 */
class SetBiometricViewModel(
    private val next: ButtonModels,
    private val biometricPromptWrapper: BiometricPromptWrapper,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    private val showPrompt = MutableStateFlow(true)

    /** True while the system's fingerprint prompt is to be shown. */
    fun biometricPromptState(): StateFlow<Boolean> = showPrompt

    fun onBiometricPromptShown() {
        showPrompt.value = false
    }

    fun handleAuthenticationSuccess() {
        biometricPromptWrapper.saveValue(FINGERPRINT_KEY, true, 0, false)
        next.dispatch(router)
    }

    fun onSkipButtonClicked() {
        next.dispatch(router)
    }

    fun interface Factory {
        fun create(next: ButtonModels): SetBiometricViewModel
    }

    private companion object {
        const val FINGERPRINT_KEY = "FINGERPRINT_KEY"
    }
}
