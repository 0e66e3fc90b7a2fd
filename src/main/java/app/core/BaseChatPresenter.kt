package app.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The view model of the phone entry ([AuthNumberScreen]); [EsiaAuthViewModel] is the one that
 * backs it. The screen reads each flow and sends each action under the names below.
 *
 * Requests started through [cancelOnDetach] are cancelled when the screen's view goes
 * ([onViewDetached]).
 */
abstract class BaseChatPresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /** The typed digits, without the country prefix. */
    abstract val phoneDigits1: MutableStateFlow<String>

    /** An ESIA sign-in or the code exchange runs. */
    abstract val isLoading: MutableStateFlow<Boolean>

    abstract val isPhoneValid: MutableStateFlow<Boolean>

    /** The digit mask of the chosen country's mobile numbers; empty for none. */
    abstract val phoneMask1: MutableStateFlow<String>

    abstract val isErrorVisible: MutableStateFlow<Boolean>

    abstract val isGuest1: MutableStateFlow<Boolean>

    abstract val isPhoneNotEmpty1: MutableStateFlow<Boolean>

    abstract val isNotGuest1: MutableStateFlow<Boolean>

    abstract val countryModel1: MutableStateFlow<Country?>

    abstract val countryPrefix1: MutableStateFlow<String>

    abstract val isIsRussian: MutableStateFlow<Boolean>

    /**
     * Back (the toolbar's arrow and the phone's): one step back, so out of a sign-in flow, to the
     * screen it was opened over; the user goes on without signing in.
     */
    abstract fun onPickFileClicked()

    /** The toolbar's close: home takes the sign-in's place. */
    abstract fun onResumed()

    /** The clear button of the phone field. */
    abstract fun onPickPhotosClicked()

    /** Opens the country picker. */
    abstract fun onPaused()

    /** Starts the ESIA sign-in. */
    abstract fun onSaveState()

    abstract fun onSendSmsClicked()

    /** The phone field's new text. */
    abstract fun showMessage(text: String)

    // What the screen reads.
    val state: StateFlow<Boolean> get() = isGuest1
    val loading: StateFlow<Boolean> get() = isNotGuest1
    val events: StateFlow<Boolean> get() = isPhoneNotEmpty1
    val error: StateFlow<Country?> get() = countryModel1
    val navigation: StateFlow<String> get() = countryPrefix1
    fun onPermissionDenied(): StateFlow<Boolean> = isLoading
    fun onViewReady(): StateFlow<String> = phoneDigits1
    fun onDetach(): StateFlow<String> = phoneMask1
    fun onCameraClicked(): StateFlow<Boolean> = isIsRussian
    fun onAttach(): StateFlow<Boolean> = isLoading
    fun onPermissionGranted(): StateFlow<Boolean> = isErrorVisible

    // What the screen sends.
    fun onBackPressed() = onPickFileClicked()
    fun onCloseClick() = onResumed()
    fun onPhoneChanged(text: String) = showMessage(text)
    fun onCountryClicked() = onPaused()
    fun onClearPhoneNumber() = onPickPhotosClicked()
    fun onEsiaClicked() = onSaveState()

    private val detachJobs = mutableListOf<Job>()

    protected fun cancelOnDetach(request: LaunchRequest): Job = request.execute().also { detachJobs += it }

    /** The screen's view is gone: requests started through [cancelOnDetach] stop. */
    fun onViewDetached() {
        detachJobs.forEach { it.cancel() }
        detachJobs.clear()
    }
}
