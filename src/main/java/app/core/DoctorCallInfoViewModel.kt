package app.core

import kotlinx.coroutines.flow.StateFlow

/** The doctor call request as its screen reads it. */
abstract class DoctorCallInfoViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /** The doctor call's terms: loading, loaded ([DoctorCallInfoPresentation]) or failed. */
    abstract val events: StateFlow<UiResult>

    /** Whether the request is being sent. */
    abstract val state: StateFlow<Boolean>

    abstract fun loadInfo()

    /** Sends the request. */
    abstract fun onRefresh()

    abstract fun onCostInfoClicked()

    abstract fun onTimeInfoClicked()
}

/** What the doctor call request screen shows. */
class DoctorCallInfoPresentation(
    val availableDoctors: String,
    val cost: String,
    val time: String,
    /** True when a subscription covers the call, so the price list is not offered. */
    val isCostInfoHidden: Boolean,
)
