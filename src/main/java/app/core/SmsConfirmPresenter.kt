/*
 * Runs the SMS confirmation screen. It loads the registration agreement text and links, runs the
 * resend countdown, requests new codes, verifies a four-digit code and resolves agreement links.
 * Every visible change goes through updateState, which merges only the non-null arguments into the
 * shared SmsUiState flow. The countdown starts from the init params at construction, stops on
 * pause and restarts on resume minus the time spent away. A successful verification replaces the
 * current screen with the pin screen; failures are logged and shown through the system message
 * notifier.
 */
package app.core

import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import com.core.team.renins.domain.core.ApiException
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow as State

class SmsConfirmPresenter @AssistedInject constructor(
    @Assisted private val initParams: AuthSmsInitParams,
    private val componentsProvider: ComponentsProvider,
    private val resourcesProvider: ResourcesProvider,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val authInteractor: AuthInteractor,
    private val agreementsInteractor: AgreementsInteractor,
    private val pinStarter: PinStarter,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val deviceInfo: DeviceIdentity,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : BaseFavoriteDoctorsViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * Starts as the confirmation token from the init params and is replaced by each resend
     * response; verifyCode sends whatever value is current.
     */
    private var sessionId = initParams.confirmationToken
    private var agreements: List<AgreementKmpModel>? = null
    private var timer: CountDownTimer? = null
    /**
     * Remaining countdown seconds, used by formatRemaining, reduced by one per tick and by the
     * elapsed time on resume.
     */
    private var timerSeconds = 0
    private var paused = false
    /**
     * A link request held back while permission was missing below Android Q; setLoading replays it
     * once and clears it.
     */
    private var pendingLink: Pair<String, String>? = null

    /**
     * Wall-clock milliseconds recorded in onPause, used by resumeTimer to work out how long the
     * screen was away.
     */
    private var pausedAt: Long = 0

    private val smsUiState = StateFactory.createState(SmsUiState())
    private val linkState = StateFactory.createState(listOf<AnnotatedItem>())
    private val registrationTextState = StateFactory.createState("")

    override fun getSmsState(): State<SmsUiState> = smsUiState
    override fun getFirstState(): State<String> = registrationTextState
    override fun getSecondState(): State<List<AnnotatedItem>> = linkState

    companion object {}

    init {
        loadRegistrationData()
        restartTimer(initParams.earliestTimeNextSendingSeconds)
    }

    private fun logError(it: Throwable) {
        LoggerInstance.e(it)
    }


    /**
     * Clears the entered code and enables registration again; only an ApiException with HTTP 409
     * is also reported as SmsCodeError.
     */
    private fun onRegisterError(it: Throwable) {
        nonFatalExceptionsLogger.log(SmsCodeConfirmException(it))
        systemMessageNotifier.show(
            mapError(it).message,
            ColorResources.support_104
        )
        updateState(isRegisterEnabled = true, isCodeInputEnabled = false, smsCode = "")

        if (it is ApiException && it.response?.code() == 409) {
            analyticsProvider.logEvent(AnalyticsEvent.SmsCodeError)
        }
    }


    private fun onSendCodeError(it: Throwable) {
        nonFatalExceptionsLogger.log(SmsCodeSendException(it))
        systemMessageNotifier.show(mapError(it).message, ColorResources.support_104)
        updateState(state = ViewState.ToggleState(true))
    }

    private fun onLinkError(it: Throwable) {
        updateState(
            isLoading = false,
            errorMessage = mapError(it).message
        )
    }

    /**
     * Resets to Uri.EMPTY rather than null, because updateState treats null as "keep the current
     * value".
     */
    override fun onLoadingFinished() = updateState(linkUri = Uri.EMPTY)


    /**
     * Cancelling first stops the previous countdown from ticking alongside the new one.
     */
    private fun restartTimer(seconds: Int) {
        timerSeconds = seconds
        timer?.cancel()
        timer = createTimer(seconds).apply { start() }
    }

    override fun onRetry() = updateState(isBackVisible = false)

    private fun createTimer(seconds: Int) =
        object : CountDownTimer(seconds.toMillis(), 1000L) {

            override fun onFinish() {
                resetTimer()
            }

            // The label is built before the decrement, so with 90 seconds left it shows "1:30" and
            // then stores 89.
            override fun onTick(millisUntilFinished: Long) {
                val message = resourcesProvider.getString(
                    AuthStringResources.next_sms_send,
                    formatRemaining()
                )
                updateState(state = ViewState.SmsSendAfterState(message))
                timerSeconds--
            }

        }

    /**
     * Does nothing when no link is pending; otherwise it retries that link with the new permission
     * flag.
     */
    override fun setLoading(isAllowed: Boolean) {
        val (uriName, linkUri) = pendingLink ?: return
        loadLinkUri(isAllowed, uriName, linkUri)
        pendingLink = null
    }

    /**
     * Nulling the timer also tells onResume that no countdown is left to resume.
     */
    private fun resetTimer() {
        timer?.cancel()
        timer = null
        updateState(state = ViewState.ToggleState(true))
    }


    /**
     * Each agreement of type REGISTRATION overwrites the text (null becomes "") and the links, so
     * if there are several, the last one wins; errors are only logged.
     */
    private fun loadRegistrationData() {
        launchSafely {
            agreements = componentsProvider.agreementsService().getAgreements()
            agreements?.map {
                if (it.type == ProfileItemType.REGISTRATION) {
                    registrationTextState.value = it.text.orEmpty()
                    linkState.value = it.links
                }
            }
        }.onError { logError(it) }.execute()
    }

    /**
     * Stores every input; any length other than 4 enables registration and stops, e.g. "12", while
     * "1234" starts verification.
     */
    override fun showError(smsCode: String) {
        updateState(smsCode = smsCode)
        if (smsCode.length != 4) {
            updateState(isRegisterEnabled = true)
            return
        }
        verifyCode(smsCode)
    }


    /**
     * Null arguments keep the current field values. The compareAndSet loop rereads and retries if
     * another writer changed the state between the read and the swap.
     */
    private fun updateState(
        isLoading: Boolean? = null,
        errorMessage: String? = null,
        state: ViewState? = null,
        isRegisterEnabled: Boolean? = null,
        isCodeInputEnabled: Boolean? = null,
        isBackVisible: Boolean? = null,
        linkUri: Uri? = null,
        smsCode: String? = null
    ) {
        val smsState = getSmsState()
        // Retry until the state is swapped atomically
        while (true) {
            val current = smsState.value
            val updated = current.copy(
                isLoading = isLoading ?: current.isLoading,
                errorMessage = errorMessage ?: current.errorMessage,
                state = state ?: current.state,
                isRegisterEnabled = isRegisterEnabled ?: current.isRegisterEnabled,
                isCodeInputEnabled = isCodeInputEnabled ?: current.isCodeInputEnabled,
                isBackVisible = isBackVisible ?: current.isBackVisible,
                linkUri = linkUri ?: current.linkUri,
                smsCode = smsCode ?: current.smsCode
            )
            if (smsState.compareAndSet(current, updated)) return
        }
    }

    /**
     * Disables the toggle, strips the phone to digits ("+7 900 12" becomes "790012") and sends a
     * name-based UUID of the device id as userId. The device parameter is the brand and model
     * joined. On success the new session and timer replace the old ones.
     */
    override fun navigateToDoctor(phone: String) {
        launchSafely {
            updateState(state = ViewState.ToggleState(false))

            val digitsPhone = phone.filter(Char::isDigit)
            val response = componentsProvider.smsCodeService().getCode(
                userId = UUID.nameUUIDFromBytes(deviceInfo.deviceId.toByteArray()).toString(),
                deviceId = Build.BRAND + Build.MODEL,
                phone = digitsPhone,
                countryId = initParams.countryDataId,
            )
            sessionId = response.sessionId
            restartTimer(response.timerSeconds)
            analyticsProvider.logEvent(AnalyticsEvent.SmsCodeResend)
        }.onError { onSendCodeError(it) }.execute()
    }

    override fun navigateToSpeciality(resultCode: String) = showError(resultCode)


    /**
     * Registration is disabled before the call. If confirmSmsCode throws, the analytics event and
     * navigation are skipped and onRegisterError runs instead.
     */
    private fun verifyCode(smsCode: String) = launchSafely {
        updateState(
            isRegisterEnabled = false,
            isCodeInputEnabled = true
        )
        authInteractor.confirmSmsCode(sessionId, smsCode)
        analyticsProvider.logEvent(AnalyticsEvent.SmsCodeInputDone)

        // Both pin actions come straight from the init params.
        val pinParams = PinInitParams(
            defaultAction = initParams.onEmptyNextActionType,
            onCompleted = initParams.onSuccessNextActionType
        )

        router.replaceCurrent(pinStarter.createScreen(pinParams))
    }.onError { onRegisterError(it) }.execute()


    /**
     * Cancels the countdown but keeps the reference, so onResume can tell that a countdown was
     * active.
     */
    override fun onPause(owner: LifecycleOwner) {
        pausedAt = System.currentTimeMillis()
        timer?.cancel()
        paused = true
    }

    /**
     * Resumes only when a countdown exists and the screen was paused.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (timer == null || paused == false)
            return
        resumeTimer()
    }

    /**
     * With 60 seconds left and a 15-second pause, the countdown restarts at 45. A result of zero
     * or less makes CountDownTimer finish at once, which resets the timer.
     */
    private fun resumeTimer() {
        val elapsedSeconds = ((System.currentTimeMillis() - pausedAt) / 1000).toInt()
        timerSeconds -= elapsedSeconds
        restartTimer(timerSeconds)
    }


    override fun showSmsSent(isAllowed: Boolean, uriName: String, linkUri: String) =
        loadLinkUri(isAllowed, uriName, linkUri)

    private fun Int.toMillis(): Long = (this * 1000).toLong()

    /**
     * Minutes stay unpadded and seconds are padded to two digits: 65 gives "1:05" and 5 gives
     * "0:05".
     */
    private fun formatRemaining(): String {
        val minutes = timerSeconds / 60
        val seconds = (timerSeconds % 60).toString().padStart(length = 2, padChar = '0')
        return "$minutes:$seconds"
    }

    /**
     * Below Android Q without permission, the link is parked and the back control shown. Otherwise
     * loading is shown around resolveLinkUri, and a non-null result is published as linkUri.
     */
    private fun loadLinkUri(isAllowed: Boolean, uriName: String, linkUri: String) {
        launchSafely {
            if (!isAllowed && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                pendingLink = uriName to linkUri
                updateState(isBackVisible = true)
                return@launchSafely
            }
            updateState(isLoading = true)
            agreementsInteractor.resolveLinkUri(uriName, linkUri)?.let {
                updateState(linkUri = it)
            }
            updateState(isLoading = false)
        }.onError { onLinkError(it) }.execute()

    }

    /**
     * Assisted factory that supplies the per-screen init params, while the other constructor
     * arguments are injected.
     */
    @AssistedFactory
    interface PresenterFactory {
        fun create(initParams: AuthSmsInitParams): SmsConfirmPresenter
    }

}
