package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Also a DefaultLifecycleObserver, so subclasses can override lifecycle callbacks once registered
 * with a lifecycle.
 */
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
    abstract val firstState: StateFlow<ViewState>
    abstract val secondState: StateFlow<ViewState>
    abstract val smsState: SharedFlow<SmsViewState>
    abstract fun showSmsSent(
        enableSmsNotifications: Boolean,
        smsSendAfterText: String,
        notificationAddedText: String,
    )
    abstract fun onLoadingFinished()
    abstract fun setLoading(isLoading: Boolean)
    abstract fun showError(message: String)
    abstract fun onRetry()
    /**
     * Either a toggle's enabled flag or ready-made text for when the next SMS can be sent.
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
