/*
 * Gives view models shared coroutine launching and failure handling. Every launch helper calls
 * wrapRequest on the scope it is given, which is viewModelScope by default. tryLaunch sends
 * failures only to logErrorResponse. launchSafely and the helpers that delegate to it send
 * failures to onUnhandledError, which logs them and then runs them through exceptionHandlers. For
 * an ApiException, logErrorResponse also tracks a network error event.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.core.team.renins.domain.core.ApiException
import com.core.team.renins.domain.core.model.ErrorModel
import kotlin.KotlinNullPointerException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class BaseViewModel(
    val analyticsProvider: AnalyticsProvider,
    val router: ScreenRouter,
    val launchStarter: LaunchStarter,
    val exceptionHandlers: List<ErrorHandler>
) : ViewModel() {
    /**
     * Asks the handlers in list order and keeps the first non-null ErrorModel; if the list is
     * empty or no handler matches, ErrorModel.createDefault() is used.
     */
    fun mapError(throwable: Throwable): ErrorModel =
        exceptionHandlers.firstNotNullOfOrNull { it.handle(throwable) } ?: ErrorModel.createDefault()

    /**
     * As a member extension this compiles to mapError(Throwable) on the JVM, the same signature as
     * the method above, so it needs its own JVM name.
     */
    @JvmName("mapErrorOf")
    fun Throwable.mapError(): ErrorModel = mapError(this)

    fun logErrorResponse(throwable: Throwable) {
        // A KotlinNullPointerException is logged as fatal and any other throwable as an error;
        // both are tagged with the concrete subclass name.
        if (throwable is KotlinNullPointerException) {
            Logger.fatal(throwable, this::class.simpleName)
        } else {
            Logger.error(throwable, this::class.simpleName)
        }
        if (throwable is ApiException) {
            // A missing response or header gives an empty list, and only the first value is sent,
            // under the key x_correlation_id.
            val correlationId: List<String> =
                throwable.response()?.headers()?.values("x-correlation-id")?.toList().orEmpty()
            val eventData = mutableListOf<Pair<String, String>>()
            if (correlationId.isNotEmpty()) {
                eventData.add(Pair("x_correlation_id", correlationId[0]))
            }
            // The url is always added, as an empty string when absent; error_code is added only
            // when a response exists.
            eventData.add(Pair("url", throwable.url().orEmpty()))
            throwable.response()?.code()?.let { eventData.add(Pair("error_code", it.toString())) }
            analyticsProvider.track(AnalyticsEvent.NetworkError(eventData))
        }
    }

    /**
     * Failures here are only logged, never mapped. This helper returns a Job, while the
     * launchSafely family returns a LaunchRequest.
     */
    fun tryLaunch(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): Job = scope.wrapRequest(
        onError = this::logErrorResponse,
        block = block
    )

    /**
     * Launches [block] in viewModelScope by default. A failure goes to the handler the caller sets
     * with onError; without one it is logged with logErrorResponse and passed through
     * exceptionHandlers.
     */
    fun launchSafely(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        scope.wrapRequest(onError = this::onUnhandledError, block = block)

    /**
     * This and each launch helper below pass their arguments straight to launchSafely, so all of
     * them behave the same.
     */
    fun launchSafe(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        launchSafely(scope, block)

    fun launchTask(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        launchSafely(scope, block)

    fun launchJob(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        launchSafely(scope, block)

    fun launchRequest(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        launchSafely(scope, block)

    fun launchCatching(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        launchSafely(scope, block)

    fun launchCancellable(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        launchSafely(scope, block)

    fun launchAction(scope: CoroutineScope = viewModelScope, block: suspend CoroutineScope.() -> Unit): LaunchRequest =
        launchSafely(scope, block)

    private fun onUnhandledError(throwable: Throwable) {
        logErrorResponse(throwable)
        mapError(throwable)
    }
}

/**
 * [BaseViewModel.launchSafely] in viewModelScope, as the complaints tab calls it; an extension, so
 * a view model's own launch stays its own.
 */
fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(block = block)
