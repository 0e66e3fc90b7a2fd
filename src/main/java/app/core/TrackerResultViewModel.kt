/*
 * Loads the recount result for one tracking id and turns it into a TrackerResultState for the
 * screen. The load starts from init and is repeated by reload. The loading flag is raised at the
 * start and cleared in onFinally, and failures reach errorState through mapError. A 404 makes
 * fetchResult replace this screen with a thank-you page and return null, so no state is published
 * in that case. The primary and secondary actions in the state navigate to health tests or back to
 * the tracker start screen.
 */
package app.core

import common.exceptions.BuduApiException
import kotlinx.coroutines.flow.MutableStateFlow

class TrackerResultViewModel(
    private val resourcesProvider: ResourcesProvider,
    private val healthTestsStarter: HealthTestsStarter,
    private val trackerStarter: TrackerStarter,
    private val trackerKmpRepository: TrackerRepository,
    private val thankYouPageStarter: ThankYouPageStarter,
    private val initParams: TrackerResultsArgs,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ComboExceptionHandler>,
) : BaseViewModel8(launchStarter, analyticsProvider, router, exceptionHandlers) {

    /**
     * Starts true because loadResult is already running from init.
     */
    override val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Holds the built result state. It stays null until a result loads, and it also stays null
     * after a 404 redirect.
     */
    override val emptyState: MutableStateFlow<TrackerResultState?> = MutableStateFlow(null)

    override val errorState: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Only ever set to true, and only when the index improved. Nothing shown resets it.
     */
    override val contentState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Sits after the state flows because initializers run in order. Placed above them, loadResult
     * would touch flows that are not yet assigned.
     */
    init {
        loadResult()
    }

    private fun loadResult() {
        launchSafely {
            loadingState.value = true
            // Clears any error left by an earlier attempt when reload runs this again.
            errorState.value = ""
            val result = fetchResult()
            result?.let {
                val healthIndex = it.healthIndexScore
                val percentDiff = it.healthIndexDiffPercent
                // The personal-tracker lookup only happens when the score did not improve. For
                // example, a diff of 5 gives null with no repository call. A diff of 0 or -3 gives
                // true only if some allowed tracking has the same type as initParams.trackerType.
                val isPersonalAllowed = if (percentDiff > 0) {
                    null
                } else {
                    trackerKmpRepository.loadPersonalTrackers().allowedTrackings.any { allowedTracking ->
                        allowedTracking.type == initParams.trackerType
                    }
                }

                val isShowBetter = percentDiff > 0
                // A positive diff picks the better texts, with the percent shown twice. For
                // example, a diff of -2 with the type absent from personal trackers picks the
                // absent subtitle and leaves both extra texts empty. Otherwise the not-better
                // subtitle and a secondary button label are used.
                val (description, percentDelta, buttonText) = when {
                    isShowBetter -> {
                        val description =
                            resourcesProvider.formatString(StringResources.tracker_result_subtitle_better, percentDiff)
                        val percentStat =
                            resourcesProvider.formatString(StringResources.tracker_result_percent_delta, percentDiff)
                        Triple(description, percentStat, "")
                    }
                    isPersonalAllowed == false -> {
                        val description =
                            resourcesProvider.getString(StringResources.tracker_result_subtitle_absent_in_personal)
                        Triple(description, "", "")
                    }
                    else -> {
                        val description =
                            resourcesProvider.getString(StringResources.tracker_result_subtitle_not_better)
                        val buttonText =
                            resourcesProvider.getString(StringResources.tracker_result_secondary_button_not_better)
                        Triple(description, "", buttonText)
                    }
                }

                // The percent line goes into description and the chosen subtitle text goes into
                // subtitle. An empty secondaryLabel comes with a still-set secondaryAction.
                val trackerResultState = TrackerResultState(
                    title = resourcesProvider.formatString(StringResources.tracker_result_title, healthIndex),
                    subtitle = description,
                    description = percentDelta,
                    score = healthIndex,
                    primaryLabel = resourcesProvider.getString(StringResources.tracker_result_primary_button),
                    secondaryLabel = buttonText,
                    isPositive = isShowBetter,
                    primaryAction = ::navigateToHealthIndex,
                    secondaryAction = ::navigateToTrackerStart
                )

                emptyState.value = trackerResultState
                if (percentDiff > 0) contentState.value = true
                // Analytics is sent only after the state is published, and only when fetchResult
                // returned a result.
                showEventFeedback(percentDiff)
            }
        }
            .onError { errorState.value = mapError(it).message }
            .onFinally { loadingState.value = false }
            .execute()
    }

    private fun navigateToHealthIndex() {
        router.navigateTo(healthTestsStarter.forUser())
    }

    /**
     * Returns null only after a 404 has been answered by redirecting. Any other backend error, or
     * one without a code, is rethrown and reaches onError.
     */
    private suspend fun fetchResult(): TrackerProgress? {
        try {
            // Returns null only after a 404 has been handled by redirecting.
            return trackerKmpRepository.loadRecountIndex(initParams.trackingId)
        } catch (apiException: BuduApiException) {
            // An error body without a numeric code gives null, which falls to the rethrow branch.
            val httpCode = apiException.errorCode?.toIntOrNull()
            when (httpCode) {
                404 -> {
                    val stepCard = ThankYouPageStepInfo(
                        imageDrawableRes = DrawableResources.ic_aids,
                        title = resourcesProvider.getString(StringResources.tracker_result_404_title),
                        body = resourcesProvider.getString(StringResources.tracker_result_404_subtitle),
                        mainButtonText = resourcesProvider.getString(StringResources.tracker_result_404_main_btn),
                        additionalButtonText = resourcesProvider
                            .getString(StringResources.tracker_result_secondary_button_not_better)
                    )
                    // The main and close buttons both lead to health tests for the user. The
                    // additional button reopens the tracker start screen for the same tracker
                    // type.
                    val params = ThankYouPageInitParams(
                        stepInfoList = listOf(stepCard),
                        nextNextActionType = ButtonModels.ButtonModel(
                            healthTestsStarter.forUser()
                        ),
                        additionalNextActionType = ButtonModels.ButtonModel(
                            trackerStarter.getScreen(initParams.trackerType)
                        ),
                        closeNextActionType = ButtonModels.ButtonModel(
                            healthTestsStarter.forUser()
                        )
                    )
                    // The thank-you page replaces this screen instead of being pushed on top of
                    // it.
                    router.replaceCurrent(thankYouPageStarter.getScreen(params))
                    return null
                }
                else -> throw apiException
            }
        }
    }

    private fun showEventFeedback(percentDelta: Int) {
        val comment = when {
            // The diff's sign picks the event text: for example, -1 gives negative, 2 gives
            // positive and 0 gives same.
            percentDelta < 0 -> StringResources.tracker_result_event_negative
            percentDelta > 0 -> StringResources.tracker_result_event_positive
            else -> StringResources.tracker_result_event_same
        }
        analyticsProvider.trackEvent(
            AnalyticsEvent.ResultTracking(
                resourcesProvider.getString(comment)
            )
        )
    }

    private fun navigateToTrackerStart() {
        router.navigateTo(trackerStarter.getScreen(initParams.trackerType))
    }

    /**
     * Retry returns to the root screen, while reload runs the load again.
     */
    override fun onRetry() {
        router.backToRoot()
    }

    override fun reload() {
        loadResult()
    }

    interface Factory {
        fun create(initParams: TrackerResultsArgs): TrackerResultViewModel
    }
}
