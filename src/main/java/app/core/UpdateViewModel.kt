package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The launch screen's view model (UpdateFragment, [LaunchScreen]): the Play update check it asks
 * for ([updateState]), what the screen shows ([screenState]) and a phone number to dial
 * ([versionText], blank when there is none). It observes the screen's lifecycle.
 *
 * The screen calls its actions by other names than the subclass implements them: [onReload] is
 * [onRetry], [onCheckMaintenance] is [showUpdateInfo], [onCallClick] is [loadVersion],
 * [onDialerShowed] is [clearVersionText], [notifyOpenFailed] is [showMapNotFound] and
 * [onLifecycleEvent] is [trackScreen].
 */
abstract class UpdateViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {

    /** The Play update check the screen should start. */
    sealed class UpdateEvent {
        object None : UpdateEvent()
        object HardUpdate : UpdateEvent()
        object SoftUpdate : UpdateEvent()
    }

    sealed class ScreenState {
        object Loading : ScreenState()
        object Error : ScreenState()

        /**
         * Maintenance is in progress: the stub with [description] and the [phone] to call. While
         * [isVisible] the maintenance check runs again and the retry button shows progress.
         */
        data class UpdateInfo(
            val description: String?,
            val phone: String?,
            val isVisible: Boolean,
        ) : ScreenState() {
            fun isLoading(): Boolean = isVisible

            fun message(): String = description.orEmpty()

            fun phone(): String = phone.orEmpty()
        }
    }

    fun interface Factory {
        fun create(): UpdateViewModel
    }

    abstract val updateState: MutableStateFlow<UpdateEvent>

    abstract val screenState: MutableStateFlow<ScreenState>

    abstract val versionText: MutableStateFlow<String>

    abstract fun showMapNotFound()

    abstract fun loadVersion()

    abstract fun clearVersionText()

    abstract fun showUpdateInfo()

    abstract fun onRetry()

    abstract fun trackScreen(name: String)

    private val jobs = mutableListOf<Job>()

    /** Keeps [job] until it completes; jobs still running when the view model is cleared are cancelled. */
    fun track(job: Job) {
        synchronized(jobs) { jobs += job }
        job.invokeOnCompletion { synchronized(jobs) { jobs -= job } }
    }

    override fun onCleared() {
        synchronized(jobs) { jobs.toList() }.forEach { it.cancel() }
        super.onCleared()
    }

    fun screenStateFlow(): StateFlow<ScreenState> = screenState

    fun messageStateFlow(): StateFlow<String> = versionText

    fun onLifecycleEvent(name: String) = trackScreen(name)

    fun onReload() = onRetry()

    fun onCheckMaintenance() = showUpdateInfo()

    fun onCallClick() = loadVersion()

    fun onDialerShowed() = clearVersionText()

    fun notifyOpenFailed() = showMapNotFound()
}

/** Runs [block] in [context] and returns its result (kotlinx' withContext). */
internal suspend fun <T> runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)
