package app.core

import android.content.Context

/** What the incoming call's service and screen take from the app ([DaggerComponentFactory]). */
interface IncomingCallDependencies {
    fun apiService(): ChatApi2
    fun context(): Context
    fun logger(): NonFatalExceptionsLogger
    fun dispatcherProvider(): DispatcherProvider
    fun sessionStore(): ActivityCallbacks
    fun launchStarter(): LaunchStarter
    fun analyticsProvider(): AnalyticsProvider
    fun screenRouter(): ScreenRouter
    fun modules(): List<*>
    fun activityStarter(): AppActivityStarter
    fun authInteractor(): AuthInteractor
    fun accountRepository(): AccountRepository2
}
