/*
 * Sets the promo-code screen's view model contract: subclasses supply the state flow and handle
 * retry, apply, dismiss, back and continue, while the base keeps at most one load job.
 */
package app.core

import kotlinx.coroutines.Job

/**
 * Empty-string shorthand, visible only in this file.
 */
private val String.Companion.Empty: String get() = ""

abstract class PromoCodeBaseViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val viewState: UiStateFlow<ScreenState>

    abstract fun onRetry()

    abstract fun onPromoCodeApplied()

    abstract fun onDismiss()

    abstract fun onBack()

    abstract fun onContinue()

    /** Keeps the screen's load, so a retry replaces the load before it. */
    fun configureJob(job: Job) {
        loadJob?.cancel()
        loadJob = job
    }

    private var loadJob: Job? = null

    /**
     * The default state is loading, with empty texts and a hidden footnote.
     */
    data class ScreenState(
        val loading: Boolean = true,
        val error: String = String.Empty,
        val promoCode: String = String.Empty,
        val title: String = String.Empty,
        val firstLine: String = String.Empty,
        val thirdLine: String = String.Empty,
        val footnoteVisible: Boolean = false,
        val secondLine: String = String.Empty
    )
}
