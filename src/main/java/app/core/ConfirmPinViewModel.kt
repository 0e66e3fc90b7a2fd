/*
 * Collects a four-digit PIN one digit at a time and submits it once the fourth digit arrives.
 * After a successful confirmation it refreshes the token, syncs chat and replaces the current
 * screen. Digits live in the private pinCode field, and the shown state changes only through
 * updatePinState. A wrong PIN sets attempt to -1, so the next key press clears the entry first.
 * Session-ending errors log the user out and rebuild the stack from the launch screen.
 */
package app.core

import com.core.team.renins.domain.core.ApiException
import com.core.team.renins.domain.core.model.ErrorModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ConfirmPinViewModel(
    private val resourceProvider: ResourcesProvider,
    private val accountKmpRepository: AccountRepository2,
    private val chatHandler: ChatApi2,
    private val authInteractor: AuthInteractor,
    private val logoutInteractor: LogoutInteractor,
    private val pinStarter: PinStarter,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseLaunchPresenter(launchStarter, analyticsProvider, router, exceptionHandlers) {

    private val state = MutableStateFlow(
        ChangePinState(
            title = resourceProvider.getString(StringRes.confirm_pin_title),
        )
    )

    /**
     * Digits entered so far; they are kept out of the state flow and cleared by resetPin.
     */
    private var pinCode = ""

    override fun getScreenState() = state

    private fun resetPin() {
        pinCode = ""
        updatePinState(
            attempt = 0,
            title = resourceProvider.getString(StringRes.confirm_pin_title)
        )
    }

    /**
     * Merges partial changes into the state atomically through update; any argument left null
     * keeps a value read from the current state.
     */
    private fun updatePinState(
        loading: Boolean? = null,
        pin: String? = null,
        attempt: Int? = null,
        title: String? = null,
    ) {
        state.update { current ->
            current.copy(
                isLoading = loading ?: current.loading,
                errorMessage = pin ?: current.pinCode,
                pinLength = attempt ?: current.attempt,
                title = title ?: current.title,
            )
        }
    }

    private fun hideLoading() {
        updatePinState(loading = false)
    }

    private fun handleError(throwable: Throwable) {
        val error = mapError(throwable)
        // A wrong PIN shows the error title and keeps the digits, so the next key press resets
        // them; codes that mean the session is gone log the user out instead.
        when (error.code) {
            "InvalidPinCode" -> {
                updatePinState(
                    attempt = -1,
                    title = resourceProvider.getString(StringRes.wrong_pin_code_error)
                )
                return
            }

            "InvalidRefreshToken",
            "SessionNotFound",
            "PinCodeNotFound",
            "MaxNumberAttempts" -> {
                logoutAndNavigate()
                return
            }

            else -> Unit
        }
        // For any other code, a description is shown if present, and then the entry is cleared.
        if (error.description != null) {
            updatePinState(pin = error.description)
        }
        resetPin()
    }

    private fun logoutAndNavigate() = ensureJob(
        launch {
            logoutInteractor()
            router.newRootWith(launchStarter.start())
        })


    /**
     * ensureJob wraps the launched work; failures from confirmPin or verifyPin go to handleError,
     * and onFinally hides loading.
     */
    private fun submitPin() = ensureJob(
        launch {
            updatePinState(loading = true)
            authInteractor.confirmPin(pinCode)
            verifyPin()
        }
            .onError { handleError(it) }
            .onFinally { hideLoading() }
    )

    private suspend fun verifyPin() {
        try {
            accountKmpRepository.refreshToken(true)
            chatHandler.sync()
            router.replaceCurrent(pinStarter.start())
        } catch (e : Throwable){
            // HTTP 404 or 409 during the refresh, sync or navigation logs the user out; anything
            // else shows a default error, waits 2000 through delayFor, then clears the entry.
            if (e is ApiException && e.kind == ApiException.Type.HTTP && listOf(
                    404,
                    409
                ).contains(e.response?.code())
            ) {
                logoutAndNavigate()
            } else {
                val error = ErrorModel.factory.create()
                updatePinState(
                    pin = error.descriptionOrDefault
                )
                delayFor(2000)
                resetPin()
            }
        } finally {
            updatePinState(
                loading = false
            )
        }
    }

    override fun prepareScreen() {
        updatePinState(
            pin = "",
        )
    }

    override fun refresh() {
        // Acts as backspace and is ignored while loading; for example, "123" becomes "12" and
        // attempt becomes 2.
        if (getScreenState().value.loading) return
        if (getScreenState().value.attempt == -1) resetPin()
        if (pinCode.isNotEmpty()) pinCode = pinCode.substring(0, pinCode.length - 1)
        updatePinState(
            attempt = pinCode.length,
            title = resourceProvider.getString(StringRes.confirm_pin_title),
        )
    }

    override fun onItemSelected(i: Int) {
        if (getScreenState().value.loading) return
        if (getScreenState().value.attempt == -1) resetPin()
        // Only four digits are accepted: with "123" entered, pressing 7 gives "1237", length 4,
        // which triggers submitPin.
        if (pinCode.length < 4) {
            pinCode += i
            updatePinState(
                attempt = pinCode.length,
                title = resourceProvider.getString(StringRes.confirm_pin_title),
            )
            if (pinCode.length >= 4) {
                submitPin()
            }
        }
    }

    interface Factory2 {
        fun create(): ConfirmPinViewModel
    }
}
