/*
 * Defines the base view model for a push-notification check screen. Subclasses expose three
 * read-only state flows (text, a list of annotated time items and the confirmation UI state) and
 * implement the actions the screen calls. It forwards its dependencies to BaseViewModel.
 */
package app.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

abstract class BaseCheckPushViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<GlobalExceptionHandler>
): BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val textState:StateFlow<String>
    abstract val timeState:StateFlow<List<AnnotatedItem>>
    abstract val uiState:StateFlow<TelemedConfirmationState>

    /** A job the screen starts; it runs in the view model's scope. */
    protected fun startJob(job: Job): Job = job

    abstract fun confirm()
    abstract fun setPushEnabled(checked:Boolean)
    abstract fun setNotificationsVisible(flag:Boolean)
    abstract fun closePushCheck()
    abstract fun openPushSettings()
    /**
     * Subclasses receive a Boolean outcome together with a name and a URI string.
     */
    abstract fun logResult(result:Boolean,uriName:String,linkUri:String)

}
