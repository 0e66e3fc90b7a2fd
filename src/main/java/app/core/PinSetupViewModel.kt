/*
 * Drives a PIN setup screen where the user types a four-digit PIN and then repeats it, with both
 * entries kept in one eight-character string. Digit presses go through onResult and deletions
 * through release. Both ignore input while loading and clear a shown mismatch before acting. Every
 * change goes through updateState into the one state flow the screen reads. At eight digits
 * checkPinsMatch compares the two halves. A match runs confirmPin, which stores the PIN and
 * replaces the screen with the auth flow; a mismatch is marked with pinLength -1.
 */
package app.core

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Sets a new PIN (entered once, then repeated to confirm) and then launches auth.
 */
class PinSetupViewModel(
    private val initParams: PinInitParams,
    private val authInteractor: AuthInteractor,
    private val resourceProvider: ResourcesProvider,
    private val biometricPromptWrapper: BiometricPromptWrapper,
    private val pinStarter: PinStarter,
    private val authStarter: AuthStarter,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : SetPinViewModel(
    launchStarter = launchStarter,
    analyticsProvider = analyticsProvider,
    router = router,
    exceptionHandlers = exceptionHandlers,
) {

    private val state: MutableStateFlow<ChangePinState> =
        MutableStateFlow(
            ChangePinState(title = resourceProvider.getString(StringRes.set_pin_subtitle)),
        )

    /**
     * Holds the first entry and the repeat back to back: characters 0-3 are the new PIN and 4-7
     * the confirmation.
     */
    private var pin: String = ""

    override fun currentState(): MutableStateFlow<ChangePinState> {
        return state
    }

    override fun release() {
        if (state.value.loading) return
        // -1 marks the mismatch shown after a failed comparison, so any deletion starts over from
        // an empty PIN.
        if (state.value.pinLength == -1) resetPin()
        // Drop the last entered digit.
        if (pin.isNotEmpty()) pin = pin.substring(0, pin.lastIndex)
        // Dot count within the current step: "12345" becomes "1234", giving 0 dots on the repeat
        // step, while "123" becomes "12", giving 2.
        val length2 = if (pin.length == 4) 0 else pin.length % 4
        val messageResId = if (pin.length >= 4) StringRes.repeat_pin_title else StringRes.set_pin_subtitle
        updateState(pinLength = length2, subtitle = resourceProvider.getString(messageResId))
    }

    override fun onResult(result: Int) {
        if (state.value.loading) return
        if (state.value.pinLength == -1) resetPin()
        pin += result
        // Lengths 1-3 belong to the first entry, and 5-7 show length % 4 dots, so length 6 shows
        // 2. Anything past eight clears everything.
        when (pin.length) {
            in 0..3 -> updateState(subtitle = resourceProvider.getString(StringRes.set_pin_subtitle), pinLength = pin.length)
            in 5..7 -> updateState(subtitle = resourceProvider.getString(StringRes.repeat_pin_title), pinLength = pin.length % 4)
            4 -> {
                updateState(subtitle = resourceProvider.getString(StringRes.set_pin_subtitle), pinLength = pin.length)
                // Show the full first PIN briefly before switching to the repeat step.
                viewModelScope.launch {
                    delay(300L)
                    // Skipped if a digit or a deletion changed the length during the delay, so the
                    // late update cannot hide newer input.
                    if (pin.length == 4) updateState(subtitle = resourceProvider.getString(StringRes.repeat_pin_title), pinLength = 0)
                }
            }
            8 -> checkPinsMatch()
            else -> {
                // Restarts from an empty PIN under the enter-PIN title.
                pin = ""
                updateState(subtitle = resourceProvider.getString(StringRes.enter_pin_title), pinLength = 0)
            }
        }
    }

    override fun refresh() {
        // A non-null value, so updateState replaces the stored error instead of keeping it.
        updateState(errorMessage = "")
    }

    fun showLoading() {
        updateState(loading = true)
    }

    fun hideLoading() {
        updateState(loading = false)
    }

    fun launchAuth() {
        if (biometricPromptWrapper.isAvailable()) {
            // With biometrics available, the auth screen is wrapped in a button model and handed
            // to the PIN starter's screen. Otherwise the auth screen replaces the current one
            // directly.
            router.replaceCurrent(pinStarter.createScreen(ButtonModels.ButtonModel(authStarter.createScreen(initParams))))
        } else {
            router.replaceCurrent(authStarter.createScreen(initParams))
        }
    }

    fun confirmPin(pin: String): Job =
        launchCatching {
            showLoading()
            // Keeps four dots and the repeat title on screen while the PIN is being stored.
            updateState(pinLength = 4, subtitle = resourceProvider.getString(StringRes.repeat_pin_title))
            authInteractor.setPin(pin)
            analytics.logEvent(LoadingEvent(true))
            // Navigation runs only after setPin returns, and a throw at any step skips the rest
            // and goes to handleError.
            launchAuth()
            hideLoading()
        }.onError { it.handleError() }.execute()

    private fun checkPinsMatch() {
        val password1 = pin.substring(0, 4)
        val password2 = pin.substring(4)
        if (password1 == password2) {
            // The halves are equal here, so passing the second one stores the same four digits.
            confirmPin(pin.substring(4))
        } else {
            updateState(pinLength = -1, subtitle = resourceProvider.getString(StringRes.pins_dont_match_error))
        }
    }

    private fun resetPin() {
        pin = ""
        updateState(pinLength = 0, subtitle = resourceProvider.getString(StringRes.set_pin_subtitle))
    }

    /**
     * Each null argument keeps the current value, so callers pass only what changes, and update
     * applies the copy atomically on the flow.
     */
    private fun updateState(loading: Boolean? = null, errorMessage: String? = null, pinLength: Int? = null, subtitle: String? = null) {
        currentState().update {
            it.copy(
                isLoading = loading ?: it.loading,
                errorMessage = errorMessage ?: it.errorMessage,
                pinLength = pinLength ?: it.pinLength,
                title = subtitle ?: it.subtitle,
            )
        }
    }

    private fun Throwable.handleError() {
        Logger.e(this)
        nonFatalExceptionsLogger.log(PinSetupException(this))
        val message = mapError(this).message
        if (message != null) {
            updateState(errorMessage = message)
        }
        // After a failure the user restarts setup from an empty PIN, and loading is cleared so
        // input is accepted again.
        resetPin()
        hideLoading()
    }

    fun interface Factory2 {
        fun create(initParams: PinInitParams): PinSetupViewModel
    }
}
