package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The health index's details: the score, the result under it and retaking the test. */
abstract class BaseHealthIndexDetailsViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    /** While the test is being reset. */
    abstract val loadingState: MutableStateFlow<Boolean>
    /** The result shown under the score: 0 normal, above 0 the gain. */
    abstract val titleState: MutableStateFlow<Int>
    abstract val scoreState: MutableStateFlow<Int>
    /** While the retake is waiting for the user's confirmation. */
    abstract val pendingState: MutableStateFlow<Boolean>
    abstract fun refreshHealthIndex()
    abstract fun markPending()
    abstract fun resetPending()
}

/** A personal risk's details: [onStart] loads it, [onStop] asks a doctor, [onCloseClick] goes on with the test. */
abstract class BasePersonalRiskViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel11(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract override fun createState(): StateFlow<PersonalRiskDetailsUiState>
    abstract fun onCloseClick()
    override fun onCleared() = Unit
}
