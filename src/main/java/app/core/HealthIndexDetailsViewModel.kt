/*
 * View model for the health index details screen. It exposes loading, title, score and pending
 * state as flows, and the screen also gets a retry action. The title comes from the assisted
 * params, and the score loads as soon as the object is built. A retry tells the repository about
 * the change, resets its indexes, records an analytics event and rebuilds navigation. A retry
 * failure shows an error message, and a score failure is only logged.
 */
package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow

class HealthIndexDetailsViewModel
@AssistedInject
constructor(
    @Assisted private val healthIndexDetailsInitParams: HealthIndexDetailsParams,
    private val indexesKmpRepository: SuspendHandler,
    private val healthTestsScreenStarter: RequestFactory3,
    private val homeStarter: HomeStarter,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards SuspendProcessor>
) : BaseHealthIndexDetailsViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    override val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val titleState: MutableStateFlow<Int> = MutableStateFlow(0)
    override val scoreState: MutableStateFlow<Int> = MutableStateFlow(0)
    override val pendingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    init {
        titleState.value = healthIndexDetailsInitParams.title
        // Runs during construction, so scoreState stays 0 until the repository call returns.
        loadScore()
    }

    override fun refreshHealthIndex() {
        // Steps run in order: navigation happens only after both repository calls and the tracking
        // call finish without throwing.
        launchSafely {
            loadingState.value = true

            indexesKmpRepository.applyIndexChange(IndexRequest.HealthIndex)
            indexesKmpRepository.resetIndexes()

            analyticsProvider.track(AnalyticsEvent.HealthindexRetry)

            openMyCardScreen()
        }.onError {
            handleError(it)
        }.onFinally {
            // Runs on success and on failure, so the loading flag never stays true after a
            // finished retry.
            hideLoading()
        }.start()
    }

    // The pending flag changes only through this method and resetPending.
    override fun markPending() {
        pendingState.value = true
    }

    override fun resetPending() {
        pendingState.value = false
    }

    fun loadScore() {
        launchSafely {
            val score = indexesKmpRepository.getPercentage()
            // If the call fails, onError only logs the error, and the previous score (0 at first)
            // stays on screen.
            scoreState.value = score.value
        }.onError {
            logError(it)
        }.start()
    }

    private fun openMyCardScreen() {
        // The new chain holds the home screen opened on its MY_CARD tab, then the health tests
        // screen.
        router.newRootChainWith(
            homeStarter.screenFor(HomeParams(HomeTab.MY_CARD)),
            healthTestsScreenStarter.forUser()
        )
    }

    private fun logError(it: Throwable) {
        Logger.e(it)
    }

    private fun handleError(it: Throwable) {
        Logger.e(it)
        // Unlike logError, this also shows the user a generic error message.
        systemMessageNotifier.showMessage(
            message = resourcesProvider.getString(StringResources.default_error_message),
            color = ColorResources.support_104
        )
    }

    private fun hideLoading() {
        loadingState.value = false
    }

    // The only assisted value is the init params. Every other constructor argument is injected.
    @AssistedFactory
    interface Factory {
        fun create(params: HealthIndexDetailsParams): HealthIndexDetailsViewModel
    }
}
