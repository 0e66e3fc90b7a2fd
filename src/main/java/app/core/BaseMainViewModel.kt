package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import app.core.Sv1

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
    abstract val mainState: Sv1

    abstract val eventsFlow: Sv1

    abstract val subscriptionsFlow: Sv1

    abstract val bannerFlow: Sv1

    abstract fun initialize()

    abstract fun renderState(state: Doctor)
}
