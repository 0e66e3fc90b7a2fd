package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

typealias ChatJob = Job

/**
 * The useful section's presenter: a view model that also follows the screen's lifecycle. [S] is
 * its state, [A] the arguments it is opened with.
 */
abstract class BasePresenter2<S, A>(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {

    abstract fun getStateFlow(): StateFlow<S>

    /** Asks the list to scroll back to its top. */
    abstract fun scrollToTop()

    /** The list has scrolled to the section it was asked for. */
    abstract fun resetPosition()

    /** The list has scrolled to its top. */
    abstract fun refresh()

    abstract fun handleEvent(question: PopularQuestion)

    /** Loads the section again; [reset] is a pull to refresh. */
    abstract fun loadData(reset: Boolean = false)

    fun goToPopularQuestion(question: PopularQuestion) = handleEvent(question)

    fun onScrolledToTop() = refresh()

    fun toSectionScrolled() = resetPosition()

    /** Starts the job [start] launches and hands it back. */
    fun retainJob(start: () -> ChatJob): ChatJob = start()

    fun safeLaunch(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(block = block)
}

/** The useful section's sections, in the order the screen lists them. */
enum class SectionType { POPULAR_QUESTIONS, MEDITATIONS }

/** What the useful section is opened with; the More tab opens it with none. */
class HealthArgs : InitParams

typealias UsefulUiState = UsefulState

/** The useful section's view model, under the name its screen and callbacks use. */
typealias UsefulViewModel = HealthViewModel
