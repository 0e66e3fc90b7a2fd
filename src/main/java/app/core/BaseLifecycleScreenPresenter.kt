/*
 * Declares an abstract presenter that publishes UsefulHabitsState through a read-only StateFlow
 * and, as a DefaultLifecycleObserver, can be registered on a lifecycle. Subclasses supply the
 * visibility, loading and refreshing flags, the refresh action and per-item check updates. The
 * parameterless onStart and onStop are separate overloads from the observer callbacks.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.StateFlow

abstract class BaseLifecycleScreenPresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<BaseExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
), DefaultLifecycleObserver {
    abstract val state: StateFlow<UsefulHabitsState>

    abstract fun setVisible(isVisible: Boolean)

    abstract fun setLoading(isLoading: Boolean)

    abstract fun setRefreshing(isRefreshing: Boolean)

    abstract fun onStart()

    abstract fun onStop()

    abstract fun updateItem(item: HabitTracker, isCheckEnabled: Boolean)

    abstract fun onRefresh()
}
