package app.core

/**
 * Subclasses must supply all five states and the three handlers; none has a default here.
 */
internal abstract class BaseAuthViewModel(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers),
    ScreenActions,
    ScreenStateHolder {
    abstract val primaryState: ScreenState
    abstract val secondaryState: ScreenState
    abstract val tertiaryState: ScreenState
    abstract val quaternaryState: ScreenState
    abstract val quinaryState: ScreenState

    abstract fun handleEvent(event: HistoryDay)

    abstract fun refresh()

    abstract fun selectItem(position: Int)
}
