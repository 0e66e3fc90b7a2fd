package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.StateFlow

/**
 * Also a DefaultLifecycleObserver, so instances can be registered on a lifecycle.
 */
abstract class LifecycleViewModel constructor(
	launchStarter: LaunchStarter,
	analyticsProvider: AnalyticsProvider,
	router: ScreenRouter,
	exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
	analyticsProvider,
	router,
	launchStarter,
	exceptionHandlers
), DefaultLifecycleObserver {

	abstract val state: StateFlow<ScreenState>

	abstract fun loadItems()

	abstract fun hideLoading()
	abstract fun showError(message: String)
	abstract fun onScreenResumed()
	abstract fun resetSelection()
}
