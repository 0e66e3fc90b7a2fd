package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The sign-in settings' view model (PIN, fingerprint, sign-out) as its screen calls it. The
 * screen's actions forward to the presenter's hooks: the support chat to [dismissAlertDialog], the
 * PIN row to [refreshModel], the fingerprint switch to [setLoading], sign-out to [onStop] (which
 * asks for confirmation).
 */
abstract class LoginSettingsViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ErrorHandler>,
) : BaseTelemedPresenter(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract override fun createState(): MutableStateFlow<LoginSettingsUiState>

    fun onSupportChatClicked() = dismissAlertDialog()

    fun onPinCodeClick() = refreshModel()

    fun onLogoutClick() = onStop()

    fun onFingerPrintSwitched(enabled: Boolean) = setLoading(enabled)

    /** Runs [block] in the view model's scope; a failure is logged and mapped. */
    fun launch(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(block = block)

    /** The job already runs in the view model's scope, so it ends when the view model is cleared. */
    fun LaunchRequest.bindToLifecycle(): Job = this
}
