/*
 * Walks through a list of thank-you page steps, publishing the current one to currentStepFlow and
 * logging each step's open event. currentIndex moves forward on onNextStep and back on
 * onBackPressed. Going back past the first step returns to the root, and going past the last step
 * hands control to finishFlow. Skip, submit and continue each dispatch their configured action
 * type when one is set, and otherwise fall back to the navigator. Creating the object calls
 * onNextStep once, which moves the index from -1 to the first step.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

class FlowStepViewModel(
    private val initParams: ThankYouPageInitParams,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : ThankYouPageActions(launchStarter, analyticsProvider, router, exceptionHandlers) {

    // -1 until the first step is shown
    private var currentIndex = -1
    override val currentStepFlow = MutableStateFlow(ThankYouPageStepInfo.empty())
    /**
     * Set when a step returns a result instead of advancing. The pair holds a request key and the
     * result.
     */
    override val navigationResults = MutableStateFlow<Pair<String, ThankYouPageResult>?>(null)

    /**
     * Logs the optional navigate event, then tries the next action type, then the navigator's
     * navigateNext. If neither is set, it goes back to the root.
     */
    private fun finishFlow() {
        initParams.analyticsEventNavigateNextScreen?.also(analyticsProvider::logEvent)
        val nextActionType = initParams.nextNextActionType
        if (nextActionType != null) {
            dispatch(nextActionType, router)
        } else {
            // The run block returns from finishFlow after going to the root, so navigateNext is
            // reached only when the navigator is not null.
            with (initParams.navigator ?: run {
                router.backToRoot()
                return
            }) {
                navigateNext(router)
            }
        }
    }

    /**
     * Uses the same order of fallbacks as finishFlow, but with the close action type and the
     * navigator's close, and it logs no event.
     */
    override fun onSkip() {
        val closeActionType = initParams.closeNextActionType
        if (closeActionType != null) {
            dispatch(closeActionType, router)
        } else {
            with (initParams.navigator ?: run {
                router.backToRoot()
                return
            }) {
                close(router)
            }
        }
    }

    override fun onSubmit() {
        currentItem?.secondButtonAnalyticsEvent?.also(analyticsProvider::logEvent)
        val secondAdditionalNextActionType = initParams.secondAdditionalNextActionType
        if (secondAdditionalNextActionType != null) {
            dispatch(secondAdditionalNextActionType, router)
        } else {
            // If there is no navigator, nothing happens.
            initParams.navigator?.navigateSecondAdditional(router)
        }
    }

    /**
     * Null whenever the index is outside the list, for example -1 before the first step or size
     * after the last.
     */
    val currentItem: ThankYouPageStepInfo?
        get() = when (currentIndex) {
            in initParams.stepInfoList.indices -> initParams.stepInfoList[currentIndex]
            else -> null
        }

    /**
     * Going back from index 0 gives -1, which leaves the flow through backToRoot.
     */
    fun previousStep() {
        currentIndex--
        if (currentIndex < 0) {
            router.backToRoot()
        } else {
            showCurrentStep()
        }
    }

    /**
     * An index outside the list publishes nothing and falls through to finishFlow.
     */
    fun showCurrentStep() {
        currentIndex
            .takeIf { i -> i in initParams.stepInfoList.indices }
            ?.let { i -> initParams.stepInfoList[i] }
            ?.also {
                it.openStepAnalyticsEvent?.also(analyticsProvider::logEvent)
                currentStepFlow.value = it
            }
            ?: finishFlow()
    }

    override fun onContinue() {
        currentItem?.secondButtonAnalyticsEvent?.also(analyticsProvider::logEvent)
        val additionalNextActionType = initParams.additionalNextActionType
        if (additionalNextActionType != null) {
            dispatch(additionalNextActionType, router)
        } else {
            initParams.navigator?.navigateAdditional(router)
        }
    }

    override fun onNextStep() {
        currentItem?.mainButtonAnalyticsEvent?.also(analyticsProvider::logEvent)
        when {
            // A step with returnResult set stops here. The index is not advanced and only the
            // result pair is published.
            currentItem?.returnResult == true -> {
                navigationResults.value = "THANK_YOU_PAGE_REQUEST_KEY" to ThankYouPageResult.MAIN
            }
            // The index is incremented before the comparison. With two steps, index 1 becomes 2,
            // which is not greater than 2, so showCurrentStep runs; it finds 2 out of range and
            // calls finishFlow.
            ++currentIndex > initParams.stepInfoList.size -> {
                finishFlow()
            }
            else -> {
                showCurrentStep()
            }
        }
    }

    override fun onBackPressed() {
        previousStep()
    }

    /**
     * This runs after the flows are created, so the first step can be published. At index -1,
     * currentItem is null, so the returnResult check cannot fire.
     */
    init {
        onNextStep()
    }

    fun interface Factory2 {
        fun create(initParams: ThankYouPageInitParams): FlowStepViewModel
    }
}
