package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** The document editor's view model: its state, the title and tags it edits, and the save. */
abstract class BaseEditViewModel<S>(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {

    abstract val state: MutableStateFlow<S>

    /** Clears the error the screen shows. */
    abstract fun clearTitle()

    abstract fun toggleTag(tagModel: TagKmpModel)

    abstract fun setTitle(title: String)

    abstract fun saveDocument()

    /** [BaseViewModel.launchSafely] in viewModelScope. */
    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(viewModelScope, block)
}
