package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The thank-you page's view model as its screen and fragment see it: the step shown ([state]), the
 * page's buttons, and the result the page hands back to the screen that opened it
 * ([navigationResults], keyed by request key).
 */
abstract class ThankYouPageActions(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val currentStepFlow: MutableStateFlow<ThankYouPageStepInfo>

    abstract val navigationResults: MutableStateFlow<Pair<String, ThankYouPageResult>?>

    /** The step shown now. */
    val state: StateFlow<ThankYouPageStepInfo>
        get() = currentStepFlow

    /** The main button. */
    abstract fun onNextStep()

    /** The additional button. */
    abstract fun onContinue()

    /** The second additional button. */
    abstract fun onSubmit()

    /** The close button of the top bar. */
    abstract fun onSkip()

    abstract fun onBackPressed()

    fun nextStep() = onNextStep()

    fun additionalStep() = onContinue()

    fun secondAdditionalStep() = onSubmit()

    fun onCloseClick() = onSkip()
}

/** The thank-you page's view model under the name its fragment uses. */
typealias ThankYouPageViewModelApi = ThankYouPageActions

/** Which button of the thank-you page closed it with a result. */
enum class ThankYouPageResult {
    MAIN,
}

/** The thank-you page's view model under the name its fragment and component use. */
typealias ThankYouPageViewModel = FlowStepViewModel
