/*
 * Drives a PIN reset screen where the user types four digits and then repeats them, holding all
 * eight in one string and publishing progress through a state flow. showMessage appends a digit
 * and refresh removes one, and each works out the filled count and title from the string's length.
 * At eight digits the two halves are compared: a match saves the PIN and navigates, while a
 * mismatch marks the state with -1 so that the next key starts over.
 */
package app.core

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class PinResetViewModel (
    private val authInteractor: AuthInteractor,
    private val resourceProvider: ResourcesProvider,
    private val biometricPromptWrapper: BiometricPromptWrapper,
    private val pinStarter: PinStarter,
    private val homeStarter: HomeStarter,
    private val moreStarter: MoreStarter,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    handlers: List<ExceptionHandler>,
) : SubscriptionBaseViewModel(
    launchStarter,
    analyticsProvider,
    router,
    handlers,
) {

    // First four digits are the new PIN, the last four its confirmation
    private var pin: String = ""
    override val state: MutableStateFlow<ChangePinState> =
        MutableStateFlow(
            ChangePinState(
                title = resourceProvider.getString(StringRes.reset_pin_title)
            )
        )

    override fun showProgress() {
        // An empty string, unlike null, overwrites the stored error, so this clears it.
        updateState(errorMessage = "")
    }

    fun confirmPinMatch() {
        // "12341234" has equal halves and goes on to be saved; "12345678" does not, and
        // filledCount -1 makes the next showMessage or refresh call resetPin first.
        if (pin.substring(0, 4) != pin.substring(4)) {
            updateState(
                filledCount = -1,
                title = resourceProvider.getString(StringRes.pins_dont_match_error)
            )
        } else {
            verifyPin()
        }
    }

    fun resetPin() {
        pin = ""
        updateState(
            filledCount = 0,
            title = resourceProvider.getString(StringRes.reset_pin_title)
        )
    }

    /**
     * Errors go to handleError, which clears the entry, and completion goes to resetLoading. While
     * isLoading is set, showMessage and refresh ignore input.
     */
    fun verifyPin(): Job = launchRequest {
        updateState(
            isLoading = true,
            filledCount = 4,
            title = resourceProvider.getString(StringRes.repeat_pin_title)
        )
        // When reached from confirmPinMatch, the last four digits equal the first four.
        authInteractor.savePin(pin.substring(4))
        // Without biometrics the router returns to the root instead of opening the PIN screen.
        if (biometricPromptWrapper.isAvailable())
            router.navigateTo(
                pinStarter.screen(
                    ButtonModels.ButtonList(
                        listOf(
                            homeStarter.screen(HomeParams(homeTab = HomeTab.MORE)),
                            moreStarter.screen()
                        )
                    )
                )
            )
        else router.backToRoot()
    }.doOnError { handleError(it) }.doOnComplete { resetLoading() }.execute()

    /**
     * Null arguments keep the current value, so callers pass only the fields that change.
     */
    fun updateState(
        isLoading: Boolean? = null,
        errorMessage: String? = null,
        filledCount: Int? = null,
        title: String? = null
    ) =
        state.update { currentState ->
            currentState.copy(
                isLoading = isLoading ?: currentState.isLoading,
                errorMessage = errorMessage ?: currentState.errorMessage,
                pinLength = filledCount ?: currentState.filledCount,
                title = title ?: currentState.title
            )
        }

    override fun refresh() {
        if (state.value.isLoading) return
        if (state.value.filledCount == -1) resetPin()
        if (pin.isNotEmpty()) {
            pin = pin.substring(0, pin.length - 1)
        }
        // Length 4 shows an empty confirmation row; otherwise the count is length % 4, so 6 gives
        // 2 with the repeat title and 3 gives 3 with the reset title.
        updateState(
            filledCount = if (pin.length == 4) 0 else pin.length % 4,
            title = resourceProvider.getString(
                if (pin.length >= 4) {
                    StringRes.repeat_pin_title
                } else {
                    StringRes.reset_pin_title
                }
            )
        )
    }

    override fun showMessage(digit: Int) {
        if (state.value.isLoading) return
        if (state.value.filledCount == -1) resetPin()
        pin += digit
        when (pin.length) {
            in 0..3 -> {
                updateState(
                    filledCount = pin.length,
                    title = resourceProvider.getString(StringRes.reset_pin_title)
                )
            }
            in 5..7 -> {
                updateState(
                    filledCount = pin.length % 4,
                    title = resourceProvider.getString(StringRes.repeat_pin_title)
                )
            }
            4 -> {
                updateState(
                    filledCount = pin.length,
                    title = resourceProvider.getString(StringRes.reset_pin_title)
                )
                // The fourth digit stays shown for 300 ms. The length check skips the switch to
                // the repeat phase if a key changed the pin in the meantime.
                viewModelScope.launch {
                    delay(300L)
                    if (pin.length == 4) updateState(
                        filledCount = 0,
                        title = resourceProvider.getString(StringRes.repeat_pin_title)
                    )
                }
            }
            8 -> {
                confirmPinMatch()
            }
            else -> {
                // Past eight digits the pin is cleared and an empty repeat row is shown.
                pin = ""
                updateState(
                    filledCount = 0,
                    title = resourceProvider.getString(StringRes.repeat_pin_title)
                )
            }
        }
    }

    private fun handleError(throwable: Throwable) {
        // The mapped message is shown only when it is non-null, and then the entry restarts from
        // the first digit.
        Timber.e(throwable)
        val errorMsg = mapError(throwable).message
        if (errorMsg != null) {
            updateState(errorMessage = errorMsg)
        }
        resetPin()
    }

    private fun resetLoading() {
        updateState(isLoading = false)
    }

    interface Factory2 {
        fun create(): PinResetViewModel
    }
}
