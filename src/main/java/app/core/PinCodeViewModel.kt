/*
 * Drives a four-digit PIN unlock screen that can also sign in with a biometric key. Digit presses
 * build the private `pin` string, and the fourth digit starts `processPinCode`, which
 * authenticates and then calls `login`. A successful login opens home, while failures either log
 * out or show an error and reset the entry. All UI changes go through `updateState`, which merges
 * non-null arguments into `state`. The value -1 in `themeState` is shared by every handler to mean
 * that a wrong PIN is on screen.
 */
package app.core

import android.security.keystore.KeyPermanentlyInvalidatedException
import com.core.team.renins.domain.core.ApiException
import com.core.team.renins.domain.core.model.ErrorModel
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

class PinCodeViewModel @AssistedInject constructor(
    private val authInteractor: AuthInteractor,
    private val accountKmpRepository: AccountRepository,
    private val subscriptionInteractor: SubscriptionDataSource,
    private val resourceProvider: ResourcesProvider,
    biometricPromptWrapper: BiometricPromptKeyStore,
    private val dynamicLinkHandler: DynamicLinkHandler,
    private val chatHandler: ChatHandler,
    private val logoutInteractor: LogoutInteractor,
    private val homeStarter: HomeStarter,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : BaseScreenPresenter(
    launchStarter, analyticsProvider, router, exceptionHandlers
) {

    /**
     * Digits entered so far, from zero to four characters; the length of this string is mirrored
     * into `themeState`.
     */
    private var pin = ""

    /**
     * Must be declared before `biometricAvailable`, because that initializer's catch block sets
     * it. Property initializers run in declaration order.
     */
    private var biometricKeyInvalidated: Boolean = false

    /**
     * Evaluated once at construction. Any exception turns it into false. Only
     * `KeyPermanentlyInvalidatedException` also raises `biometricKeyInvalidated`, and other
     * exceptions are only logged.
     */
    private val biometricAvailable = try {
        biometricPromptWrapper.hasValidKey()
    } catch (ex: Exception) {
        if (ex is KeyPermanentlyInvalidatedException) {
            biometricKeyInvalidated = true
        } else {
            Logger.log(ex.stackTraceToString())
        }
        false
    }

    /**
     * `getPinTitle` reads `biometricAvailable`, so this property has to stay below it.
     */
    override val state = MutableStateFlow(
        ChangePinState(
            pinLength = 0,
            title = getPinTitle(),
            isFingerprintEnabled = biometricAvailable,
            showBiometricPrompt = biometricAvailable,
        )
    )

    /**
     * Runs after `state` exists, which `updateState` needs. It shows the key-changed notice only
     * when the biometric key was invalidated.
     */
    init {
        if(biometricKeyInvalidated) {
            updateState(
                info = resourceProvider.getString(R.string.biometric_change_info),
            )
        }
        clearChat()
    }

    override fun onCreated() {
        updateState(info = "")
    }

    override fun onRetry() {
        analyticsProvider.onEvent(AnalyticsEvent.LoginCodeResetSuccess)
        logout()
    }

    override fun onStopped() {
        analyticsProvider.onEvent(AnalyticsEvent.LoginCodeResetStart)
        updateState(hideInfo = true)
    }

    /**
     * Starts the biometric sign-in flow.
     */
    override fun onDestroyed() {
        biometricLogin()
    }

    override fun onPaused() {
        // -1 marks the wrong PIN state
        if (state.value.themeState == -1) {
            clearPin()
        }
        updateState(showBiometric = true)
    }

    override fun onRefreshed() {
        updateState(showBiometric = false)
    }

    override fun onStarted() {
        updateState(hideInfo = false)
    }

    /**
     * Drops the last entered digit, like a backspace, and is ignored while a request is loading.
     * If a wrong-PIN result is showing, the entry is wiped first, so this then finds `pin` empty.
     */
    override fun onResumed() {
        if (state.value.loading) return
        if (state.value.themeState == -1) {
            clearPin()
        }
        if (pin.isNotEmpty()) {
            pin = pin.substring(0, pin.length - 1)
        }
        updateState(
            themeState = pin.length,
            changePinTitle = resourceProvider.getString(R.string.enter_pin_title),
        )
    }

    private fun clearPin() {
        pin = ""
        updateState(
            themeState = 0,
            changePinTitle = resourceProvider.getString(R.string.enter_pin_title),
        )
    }

    /**
     * Each call appends one digit. For example, with `pin` "123", pressing 4 gives "1234", so
     * `themeState` becomes 4 and `processPinCode` starts. Presses are ignored while loading or
     * once four digits are held. After a wrong PIN (-1), the next press first clears the old
     * entry.
     */
    override fun onItemSelected(item: Int) {
        with(state.value) {
            if (loading) return
            if (themeState == -1) {
                clearPin()
            }
            // the PIN has four digits
            if (pin.length < 4) {
                pin += item.toString()
                updateState(
                    themeState = pin.length,
                    changePinTitle = resourceProvider.getString(R.string.enter_pin_title),
                )
                if (pin.length >= 4) {
                    processPinCode()
                }
            }
        }
    }

    /**
     * A null argument keeps the value already in state. `state.update` applies the copy
     * atomically, so `updateState(loading = true)` changes only the loading flag.
     */
    private fun updateState(
        loading: Boolean? = null,
        info: String? = null,
        themeState: Int? = null,
        changePinTitle: String? = null,
        showBiometric: Boolean? = null,
        hideInfo: Boolean? = null,
    ) {
        state.update { oldModel ->
            oldModel.copy(
                isLoading = loading ?: oldModel.loading,
                errorMessage = info ?: oldModel.info,
                pinLength = themeState ?: oldModel.themeState,
                title = changePinTitle ?: oldModel.changePinTitle,
                showBiometricPrompt = showBiometric ?: oldModel.showBiometric,
                showForgotPinDialog = hideInfo ?: oldModel.hideInfo,
            )
        }
    }

    /**
     * Failures of the chat reset are only logged and never reach the screen.
     */
    private fun clearChat() {
        launchSafely {
             chatHandler.resetChat()
        }.catchException {
            Logger.e(it)
        }.launch()
    }

    private fun getPinTitle() = if (biometricAvailable) {
        resourceProvider.getString(R.string.enter_pin_title_with_biometric)
    } else {
        resourceProvider.getString(R.string.enter_pin_title)
    }

    /**
     * Sets -1 so the next digit press, resume or pause wipes the rejected PIN before new input.
     */
    private fun showWrongPinError() {
        updateState(
            themeState = -1,
            changePinTitle = resourceProvider.getString(R.string.wrong_pin_code_error)
        )
        analyticsProvider.onEvent(AnalyticsEvent.LoginError)
    }

    /**
     * Leaves navigation to the dynamic link flow while one is being processed.
     */
    private fun openHome() {
        if (!dynamicLinkHandler.isDynamicLinkProcessing) {
            router.replaceScreen(homeStarter.create())
        }
    }

    private fun logout() = launchSafely {
        logoutInteractor.logoutAll()
        router.replaceScreen(launchStarter.create())
    }.launch()

    /**
     * Sets `themeState` to 4 so the indicator shows a full entry during the request. Any exception
     * goes to `defaultHandleError`.
     */
    private fun biometricLogin() = launchSafely {
        updateState(
            loading = true,
            themeState = 4,
            changePinTitle = resourceProvider.getString(R.string.enter_pin_title)
        )
        authInteractor.biometricAuth()
        chatHandler.clearChatComplete()
        clearPin()
        login("touch_id")
    }.catchException(::defaultHandleError).launch()

    /**
     * Uses the four-digit `pin`. Errors from `auth` or `clearChatComplete` are mapped to a code.
     * Session, account and attempt-limit codes log out. "InvalidPinCode" marks the wrong-PIN
     * state. Any other code shows its description, if present, and clears the entry. `login`
     * handles its own failures, so those do not reach this catch.
     */
    private fun processPinCode() = launchSafely {
        try {
            updateState(
                loading = true,
            )
            authInteractor.auth(pin)
            chatHandler.clearChatComplete()
            login("passcode")
            // Runs only after `login` returns normally.
            authInteractor.clearPinCodeToken()
        } catch (t: Throwable) {
            Logger.logError(t)
            updateState(
                loading = false
            )
            val errorModel = mapError(t)
            when (errorModel.code) {
                "InvalidRefreshToken",
                "SessionNotFound",
                "PinCodeNotFound",
                "UserNotEnabled",
                "MaxNumberAttempts",
                -> logout()

                "InvalidPinCode" -> showWrongPinError()

                else -> {
                    errorModel.description?.let {
                        updateState(info = it)
                    }
                    clearPin()
                }
            }
        }
    }.catchException(::defaultHandleError).launch()

    /**
     * `authMode` is passed to analytics as the login method. If the error is an HTTP
     * `ApiException` with status 404 or 409, this logs out. Any other error shows the default
     * error description, waits 2,000 ms and then resets the entry.
     */
    private suspend fun login(authMode: String) {
        try {
            accountKmpRepository.signIn(true)
            analyticsProvider.onUiEvent(UiEvents.LoadingEvent(true))
            analyticsProvider.onEvent(AnalyticsEvent.LoginSuccess(authMethod = authMode))
            loadSubscription()
            openHome()
        } catch (t: Throwable) {
            Logger.logError(t)
            // Cancellation is still logged locally but is not reported as a non-fatal exception.
            if (t !is CancellationException) {
                nonFatalExceptionsLogger.logException(ErrorWrapper(t))
            }
            updateState(
                loading = false
            )
            val is404or409Error = t is ApiException
                    && t.getExceptionType() == ApiException.Type.HTTP
                    && arrayListOf(
                404,
                409
            ).contains(t.getHttpException()?.code())
            if (is404or409Error) {
                logout()
            } else {
                // The string is emptied at once, but the indicator keeps its length until
                // `clearPin` runs after the delay.
                pin = ""
                updateState(
                    info = ErrorModel.factory.createErrorModel()
                        .getDescriptionOrDefault()
                )
                delayFor(2_000L)
                clearPin()
            }
        }
    }

    /**
     * Handles errors that escape the launched blocks. "RefreshTokenExpired" and "UserNotEnabled"
     * also trigger logout. In every case the entry is cleared and loading is turned off.
     */
    private fun defaultHandleError(error: Throwable) {
        Logger.e(error)
        nonFatalExceptionsLogger.logException(WrappedException(error))
        val errorModel = mapError(error)
        errorModel.description?.let {
            updateState(
                info = it
            )
        }
        if (errorModel.code == "RefreshTokenExpired"
            || errorModel.code == "UserNotEnabled"
        ) {
            logout()
        }
        clearPin()
        updateState(
            loading = false
        )
    }

    /**
     * Subscription lookup failures go to this block's own handler, so they do not enter `login`'s
     * catch.
     */
    private suspend fun loadSubscription() {
        launchSafely {
            subscriptionInteractor.getSubscription()?.subscriptionTypeCode?.let {
                analyticsProvider.onUiEvent(UiEvents.ScreenViewEvent(screenName = it))
            }
        }.catchException {
            Logger.e(it)
        }.launch()
    }


    /**
     * Dagger builds the view model through this factory, and `create` takes no assisted arguments.
     */
    @AssistedFactory
    interface PinCodeViewModelFactory {
        fun create(): PinCodeViewModel
    }

}
