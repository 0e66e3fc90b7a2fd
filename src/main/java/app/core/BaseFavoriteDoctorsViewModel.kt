/*
 * Defines what a favorite-doctors screen model must supply. Subclasses provide three mutable state
 * flows and the navigation, loading, error, retry and SMS-sent actions. The class inherits the
 * base model's wiring and can also observe a lifecycle. A second set of members exposes the same
 * flows as read-only and forwards each screen event to one abstract action, so all behaviour lives
 * in the subclass.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class BaseFavoriteDoctorsViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<BaseExceptionHandler>,
) : BaseViewModel(
        analyticsProvider,
        router,
        launchStarter,
        exceptionHandlers,
    ),
    DefaultLifecycleObserver {
    abstract fun navigateToDoctor(doctorId: String)
    abstract fun navigateToSpeciality(specialityId: String)
    abstract fun getFirstState(): MutableStateFlow<String>
    abstract fun getSecondState(): MutableStateFlow<List<AnnotatedItem>>
    abstract fun getSmsState(): MutableStateFlow<SmsUiState>
    abstract fun showSmsSent(
        enableSmsNotifications: Boolean,
        smsSendAfterText: String,
        notificationAddedText: String,
    )
    abstract fun onLoadingFinished()
    abstract fun setLoading(isLoading: Boolean)
    abstract fun showError(message: String)
    abstract fun onRetry()

    // The SMS code screen's names for the above.
    val uiState: StateFlow<SmsUiState> get() = getSmsState()
    /**
     * Each read calls the getter function again, so callers see one flow only if the subclass
     * returns the same instance every time.
     */
    val linkText: StateFlow<String> get() = getFirstState()
    val links: StateFlow<List<AnnotatedItem>> get() = getSecondState()
    fun sendNewCode(phone: String) = navigateToDoctor(phone)
    fun onSmsInputChanged(smsCode: String) = showError(smsCode)
    /**
     * Arguments pass through unchanged and in order. For example, onAgreementClicked(true, t, l)
     * calls showSmsSent(true, t, l).
     */
    fun onAgreementClicked(hasStorageAccess: Boolean, title: String, link: String) =
        showSmsSent(hasStorageAccess, title, link)
    fun onFileOpened() = onLoadingFinished()
    fun onPermissionGranted(isGranted: Boolean) = setLoading(isGranted)
    fun onExternalStoragePermissionShowed() = onRetry()
    /**
     * Two closed cases: one carries a toggle's enabled flag and the other carries the next
     * SMS-send text.
     */
    sealed class ViewState {
        class ToggleState(
            val enabled: Boolean,
        ) : ViewState()

        class SmsSendAfterState(
            val nextSmsSendAfterText: String,
        ) : ViewState()
    }
}
