/*
 * Drives phone-number sign-in and ESIA sign-in through shared MutableStateFlow state, which is
 * exposed to the screen via the overridden properties. Typed digits pass through showMessage,
 * which filters and trims them against the current mask. applyCountry swaps the mask and prefix,
 * and sendPhoneAuth requests an SMS code and then opens the SMS screen. For ESIA, onSaveState
 * fetches the config, registers esiaResultListener and opens a web screen. Its finish route parses
 * the redirect query, posts the result back through the router and lands in handleEsiaResponse. A
 * successful result ends on the PIN screen.
 */
package app.core

import android.os.Build
import android.text.TextUtils
import com.core.team.auth.impl.domain.model.EsiaException
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.UUID

/**
 * initParams is supplied per instance through ViewModelFactory, and every other dependency comes
 * from injection; the last four parameters are only forwarded to the base class.
 */
class EsiaAuthViewModel @AssistedInject constructor(
    @Assisted private val initParams: AuthNumberInitParams,
    private val resourcesProvider: ResourcesProvider,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val authStarter: RequestFactory,
    private val remoteConfig: RemoteConfigReader,
    private val authInteractor: AuthInteractor,
    private val webScreenStarter: WebScreenStarter,
    private val pinStarter: PinStarter,
    private val homeStarter: HomeStarter,
    private val clientGuestHandler: ClientGuestHandler,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val authorizationKmpRepository: AuthRepository3,
    private val deviceInfo: DeviceIdentity,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ErrorExtractor>
) : BaseChatPresenter(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * Dagger generates the implementation, so callers pass only initParams.
     */
    @AssistedFactory
    interface ViewModelFactory {
        fun create(initParams: AuthNumberInitParams): EsiaAuthViewModel
    }

    /**
     * Holds only digits, because showMessage rejects non-digit text, and is capped at the mask's
     * digit count.
     */
    private val phoneDigits = MutableStateFlow("")
    override val phoneDigits1: MutableStateFlow<String> get() = phoneDigits

    override val isLoading = MutableStateFlow(false)
    
    /**
     * Starts true to match the default "+7" prefix and mask until applyCountry replaces all three.
     */
    private val isRussian = MutableStateFlow(true)
    
    /**
     * Counting digit characters gives 3+3+2+2 = 10 slots, so by default a number is complete at
     * exactly 10 digits.
     */
    private val phoneMask = MutableStateFlow("([000])[000]-[00]-[00]")

    override val isPhoneValid = MutableStateFlow(false)

    private val isPhoneNotEmpty = MutableStateFlow(false)
    /**
     * Stays null until a country is applied, and is sent as-is with the SMS request and the SMS
     * screen params.
     */
    private var countryCode: Int? = null

    private val countryModel = MutableStateFlow<Country?>(null)

    private val countryPrefix = MutableStateFlow("+7")
    override val phoneMask1: MutableStateFlow<String> get() = phoneMask

    override val isErrorVisible = MutableStateFlow(false)

    private val isGuest = MutableStateFlow(false)
    override val isGuest1: MutableStateFlow<Boolean> get() = isGuest

    private val isNotGuest = MutableStateFlow(false)

    /**
     * Wraps the private handler so it can be registered with the router; payloads that are not a
     * Country are ignored.
     */
    val countrySelectedListener = ActionListener { countryModel ->
        countrySelectedListener(countryModel)
    }
    val esiaResultListener = ActionListener { esiaResponse ->
        esiaFinishedListener(esiaResponse)
    }

    /**
     * Sets the two guest flags as exact opposites from initParams, going through the overridden
     * getters that return the private flows.
     */
    init {
        analyticsProvider.trackEvent(AnalyticsEvent.PhoneInputStart)
        isGuest1.value = initParams.isGuest()
        isNotGuest1.value = !initParams.isGuest()
    }

    companion object {}

    override val isPhoneNotEmpty1: MutableStateFlow<Boolean> get() = isPhoneNotEmpty
    override val isNotGuest1: MutableStateFlow<Boolean> get() = isNotGuest
    override val countryModel1: MutableStateFlow<Country?> get() = countryModel
    override val countryPrefix1: MutableStateFlow<String> get() = countryPrefix


    override val isIsRussian: MutableStateFlow<Boolean> get() = isRussian

    /**
     * Returns to the root screen and hands control to clientGuestHandler only when trial mode is
     * disabled.
     */
    override fun onPickFileClicked() {
        router.backToRoot()
        if (!remoteConfig.isTrialEnabled()) {
            clientGuestHandler.handle()
        }
    }

    // Without a mask, Russian numbers need exactly 10 digits and others at least 6;
    // with a mask, the number must fill every digit slot of it.
    fun checkPhoneComplete(): Boolean {
        if (phoneMask.value.isEmpty()) {
            return (isRussian.value && phoneDigits.value.length == 10) ||
                    (!isRussian.value && phoneDigits.value.length >= 6)
        } else {
            // Example: with the default mask the count is 10, so "9001234567" is complete and
            // "900123456" is not.
            val expectedDigits = phoneMask.value.filter { it.isDigit() }.length
            return phoneDigits.value.length == expectedDigits
        }
    }

    /**
     * TextUtils.isDigitsOnly accepts empty text, so showMessage("") clears the digits and resets
     * the validity and non-empty flags.
     */
    override fun onPickPhotosClicked() {
        showMessage("")
        analyticsProvider.trackEvent(AnalyticsEvent.PhoneNumberChange)
    }

    /**
     * Clears the typed number so digits entered for the previous country are not carried over; if
     * the new template is empty, checkPhoneComplete falls back to its length rules.
     */
    private fun applyCountry(country: Country) {
        countryPrefix.value = country.phoneCode
        countryCode = country.countryId
        isRussian.value = country.isRussia
        showMessage("")
        phoneMask.value = country.mobilePhoneTemplate
        countryModel.value = country
    }

    override fun onResumed() {
        router.replaceCurrent(homeStarter.create())
    }

    /**
     * A failure is wrapped in EsiaException and shown without non-fatal logging, while a success
     * goes on to the code exchange.
     */
    fun handleEsiaResponse(response: EsiaAuthResult) {
        when (response) {
            is EsiaAuthResult.Failure -> showAuthError(EsiaException(response))
            is EsiaAuthResult.Success -> exchangeEsiaCode(response)
        }
    }

    /**
     * Loading stays set after a successful exchange because the screen is replaced with the PIN
     * screen, which carries both next-action types; any error is logged as non-fatal and clears
     * loading through showAuthError.
     */
    private fun exchangeEsiaCode(response: EsiaAuthResult.Success) = cancelOnDetach(launchSafely {
        isLoading.value = true
        authInteractor.exchangeCode(response)
        analyticsProvider.trackEvent(AnalyticsEvent.RegistrationEsiaSuccess)
        val params = PinInitParams(
            initParams.getOnEmptyNextActionType(),
            initParams.getOnSuccessNextActionType()
        )
        router.replaceCurrent(pinStarter.create(params))
    }.onError { esiaAuthFailed(it) }
    )

    /**
     * Shows the same fixed message whatever the cause, and clears loading so the screen becomes
     * usable again.
     */
    private fun showAuthError(it: Throwable) {
        Logger.error(it)
        systemMessageNotifier.show(
            resourcesProvider.getString(AuthStringResources.esia_auth_failed),
            ColorResources.support_104
        )
        isLoading.value = false
    }

    /**
     * Registers the Country listener under "KEY_SELECTED_COUNTRY" before navigating, so a result
     * posted under that key reaches applyCountry.
     */
    override fun onPaused() {
        router.registerListener("KEY_SELECTED_COUNTRY", countrySelectedListener)
        router.navigateTo(authStarter.createDefault())
    }

    /**
     * Loading stays true until openEsiaAuth has opened the web screen or the error path resets it.
     */
    override fun onSaveState() {
        cancelOnDetach(launchSafely {
            analyticsProvider.trackEvent(AnalyticsEvent.RegistrationEsiaStart)
            isLoading.value = true
            openEsiaAuth()
        }.onError { esiaAuthFailed(it) }
        )
    }

    private suspend fun openEsiaAuth() {
        val esiaConfig = authorizationKmpRepository.getEsiaConfig()
        // The navigator keeps the config's esiaAuthId, so every parsed result, whether success or
        // failure, carries the same id.
        val finishNavigator = EsiaAuthViewModel.EsiaFinishNavigator(
            esiaAuthId = esiaConfig.esiaAuthId
        )
        val params = WebScreenInitParams(
            fullUrl = esiaConfig.esiaUrl,
            routes = listOf(EsiaAuthViewModel.AuthFinishedScreen(finishNavigator)),
            finishPath = "/auth-finished",
            finishPathNavigator = finishNavigator,
            exitOnBack = true,
            showToolbar = true
        )
        // The listener must be registered before the web screen opens, because EsiaFinishNavigator
        // posts its result under this same key.
        router.registerListener(
            "ESIA_RESULT_KEY",
            esiaResultListener
        )
        router.navigateTo(webScreenStarter.create(params))
        isLoading.value = false
    }

    /**
     * isPhoneValid stays false while the request runs; it is recomputed on success and set back to
     * true on failure.
     */
    fun sendPhoneAuth(phone: String) {
        cancelOnDetach(launchSafely {
            isPhoneValid.value = false
            val digits = phone.filter { it.isDigit() }
            // A name-based UUID is deterministic, so the same device identifier always yields the
            // same id string.
            val deviceId = UUID.nameUUIDFromBytes(
                deviceInfo.deviceId.toByteArray()
            ).toString()
            val deviceName = Build.BRAND + Build.MODEL
            // The full number is the prefix plus the digits, for example "+7" + "9001234567" gives
            // "+79001234567".
            val response = authorizationKmpRepository.sendSmsCode(
                deviceId,
                deviceName,
                countryPrefix.value + digits,
                countryCode,
            )
            analyticsProvider.trackEvent(AnalyticsEvent.PhoneInputDone)
            val displayPhone = if (isRussian.value) formatPhone(digits) else digits
            isPhoneValid.value = checkPhoneComplete()

            // Example formatted phone: "+7 (900) 123-45-67"; the resend delay and confirmation
            // token come from the SMS response.
            router.navigateTo(
                authStarter.createForLocation(
                    AuthSmsInitParams(
                        formattedPhone = "${countryPrefix.value} $displayPhone",
                        countryDataId = countryCode,
                        earliestTimeNextSendingSeconds = response.earliestSeconds,
                        confirmationToken = response.token,
                        onEmptyNextActionType = initParams.getOnEmptyNextActionType(),
                        onSuccessNextActionType = initParams.getOnSuccessNextActionType()
                    )
                )
            )
        }.onError { submitPhoneError(it) }
        )
    }

    /**
     * Logs a wrapped non-fatal, marks the number valid again, and shows the mapped error message,
     * falling back to the default string when that message is null.
     */
    private fun submitPhoneError(it: Throwable) {
        nonFatalExceptionsLogger.log(WrappedException6(nonFatal = it))
        isPhoneValid.value = true
        systemMessageNotifier.show(
            message = mapError(it).message ?: resourcesProvider.getString(
                StringResources4.default_error_message
            ),
            color = ColorResources.support_104
        )
    }


    override fun onSendSmsClicked() {
        sendPhoneAuth(phoneDigits.value)
    }

    /**
     * Needs at least 10 characters, since substring throws on shorter input, and anything past the
     * tenth character is dropped; for example "9001234567" becomes "(900) 123-45-67".
     */
    fun formatPhone(raw: String): String {
        val part1 = raw.take(3)
        val part2 = raw.substring(3, 6)
        val part3 = raw.substring(6, 8)
        val part4 = raw.substring(8, 10)
        return "($part1) $part2-$part3-$part4"
    }

    /**
     * Text containing any non-digit is ignored entirely, keeping the previous digits; with the
     * default mask, "123456789012" is trimmed to "1234567890".
     */
    override fun showMessage(text: String) {
        if (!TextUtils.isDigitsOnly(text)) {
            return
        }
        if (phoneMask.value.isNotEmpty()) {
            val maxLength = phoneMask.value.filter { it.isDigit() }.length
            phoneDigits.value = text.take(maxLength)
        } else {
            phoneDigits.value = text
        }

        isPhoneNotEmpty.value = phoneDigits.value.isNotEmpty()

        // Every accepted edit hides the error and recomputes validity against the current mask.
        isErrorVisible.value = false
        isPhoneValid.value = checkPhoneComplete()
    }

    private fun countrySelectedListener(countryModel: Any) {
        if (countryModel is Country) {
            applyCountry(countryModel)
        }
    }

    private fun esiaFinishedListener(esiaResponse: Any) {
        if (esiaResponse is EsiaAuthResult) {
            handleEsiaResponse(esiaResponse)
        }
    }

    /**
     * Reports a non-fatal wrapped in EsiaNonFatalException before showing the user-facing error.
     */
    private fun esiaAuthFailed(it: Throwable) {
        nonFatalExceptionsLogger.log(EsiaNonFatalException(it))
        showAuthError(it)
    }

    /**
     * Route for the ESIA finish redirect. It passes on the part after '?', or the whole URL if
     * there is no '?', and always reports the URL as handled.
     */
    class AuthFinishedScreen(private val finishNavigator: EsiaFinishNavigator) : Route {
        override val path: String get() = "https://app.example/auth-finished"

        override fun open(router: ScreenRouter, url: String): Boolean {
            finishNavigator.navigate(router, url.substringAfter('?'))
            return true
        }
    }

    /**
     * Returns to the root screen, then posts the parsed result under "ESIA_RESULT_KEY" for
     * esiaResultListener.
     */
    class EsiaFinishNavigator(val esiaAuthId: String) : ExitCallback {

        override fun navigate(router: ScreenRouter, queryString: String) {
            router.backToRoot()
            router.putResult(
                "ESIA_RESULT_KEY",
                queryString.parseEsiaResult(
                    esiaAuthId = esiaAuthId,
                )
            )
        }

        // A redirect query with both code and state is a success; anything else is a failure.
        fun String.parseEsiaResult(esiaAuthId: String): EsiaAuthResult {
            // Values are taken as they appear, without URL decoding. Example: "code=abc&state=xyz"
            // gives Success("abc", "xyz"), and "error=access_denied&state=s" gives a Failure with
            // error "access_denied", an empty description and state "s".
            val params = split('&')
            return if (contains("code=") && contains("state=")) {
                EsiaAuthResult.Success(
                    esiaAuthId = esiaAuthId,
                    code = params.first { it.contains("code=") }.substringAfter("code="),
                    state = params.first { it.contains("state=") }.substringAfter("state=")
                )
            } else {
                EsiaAuthResult.Failure(
                    esiaAuthId = esiaAuthId,
                    error = params.firstOrNull { it.contains("error=") }?.substringAfter("error=")
                        .orEmpty(),
                    errorDescription = params.firstOrNull { it.contains("error_description=") }
                        ?.substringAfter("error_description=").orEmpty(),
                    state = params.firstOrNull { it.contains("state=") }?.substringAfter("state=")
                        .orEmpty()
                )
            }
        }
    }
}
