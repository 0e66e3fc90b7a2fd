package app.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import java.time.ZonedDateTime

typealias FlowState<T> = MutableStateFlow<T>

/** A started tracker's calendar, under the name its view model builds it by. */
internal typealias CalendarModel = Calendar

/** A tracker's calendar: its title, its days, whether it is loading, and a load error. */
abstract class TrackerCalendarPresenter(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val documentInfoState: FlowState<Pair<String, String>?>
    internal abstract val calendarState: FlowState<CalendarModel?>
    abstract val emptyState: FlowState<Boolean>
    abstract val errorMessageState: FlowState<String>

    private val jobs = mutableMapOf<String, Job>()

    /** Opens the tracker's settings. */
    abstract fun onOpen()

    abstract fun observeDocuments()

    abstract fun loadTracker()

    /** Keeps [job] as the one running job of its caller, cancelling the caller's earlier one. */
    protected fun detachJob(job: Job): Job {
        val caller = Throwable().stackTrace[1].methodName
        jobs.put(caller, job)?.cancel()
        return job
    }

    protected fun <T> Flow<T>.catchWith(handler: (Throwable) -> Unit): Flow<T> = catch { handler(it) }
}
