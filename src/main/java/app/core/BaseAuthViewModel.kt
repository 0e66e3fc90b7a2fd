package app.core

/**
 * Subclasses supply the five states of ScreenStateHolder and the handlers of ScreenActions; the
 * members here are the same under other names.
 */
internal abstract class BaseAuthViewModel(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers),
    ScreenActions,
    ScreenStateHolder {
    val primaryState: ScreenState get() = getEvent()
    val secondaryState: ScreenState get() = getItems()
    val tertiaryState: ScreenState get() = getNames()
    val quaternaryState: ScreenState get() = getIsLoading()
    val quinaryState: ScreenState get() = getPage()

    fun handleEvent(event: HistoryDay) = onEventTriggered(event)

    fun refresh() = reset()

    fun selectItem(position: Int) = selectIndex(position)
}
