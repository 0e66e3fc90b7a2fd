/*
 * Abstract view-model base that ties a navigation key type to a data type; each subclass must
 * implement prepare().
 */
package app.core

abstract class BaseLaunchHandler<T: NavKey, Data: Any>(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionSafeHandler<Data, T>>
) : BaseViewModel(analyticsProvider,router,launchStarter,exceptionHandlers){

    abstract fun prepare()
}
