/*
 * Abstract base for the main screen's view model that also acts as a DefaultLifecycleObserver.
 * Subclasses expose paged doctor list items and three state flows, and implement initialization
 * and rendering of a Doctor.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.paging.PagingData
import kotlinx.coroutines.flow.StateFlow

/**
 * The constructor arguments reach BaseViewModel in that class's own order, with router before
 * launchStarter.
 */
abstract class BaseMainViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : app.core.BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
), DefaultLifecycleObserver {
    abstract val mainState: StateFlow<PagingData<DoctorListItem>>

    abstract val eventsFlow: StateFlow<String>

    abstract val subscriptionsFlow: StateFlow<Boolean>

    abstract val bannerFlow: StateFlow<String>

    abstract fun onInitialize()

    abstract fun renderState(state: Doctor)
}
