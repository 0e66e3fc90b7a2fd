/*
 * Runs the doctor-call info screen. On creation it loads the user's subscriptions. Unless this is
 * a repeat request, it checks for an existing call and, if there is one, swaps itself for a
 * thank-you page. Otherwise it fetches the call info and publishes it through events as loading,
 * success or error. The time and cost handlers open detail screens built from the loaded info.
 * onRefresh creates the call, with state as a busy flag, and then replaces the screen with a
 * success page. Load failures and submit failures go to separate handlers.
 */
package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import app.core.UiResult.UiResultError
import app.core.UiResult.UiResultLoading
import app.core.UiResult.UiResultSuccess

/**
 * initParams is supplied at creation through Factory2, and every other dependency is injected.
 */
class DoctorCallViewModel @AssistedInject constructor(
    @Assisted
    private val initParams: DoctorCallInfoInitParams,
    private val doctorCallRepository: DoctorCallRepository,
    private val doctorCallStarter: DoctorCallStarter,
    private val thankYouPageStarter: ThankYouPageStarter,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    private val homeStarter: HomeStarter,
    private val subscriptionInteractor: SubscriptionSource,
    private val supportChatStarter: SupportChatStarter,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    @FactoryExceptionHandler
    exceptionHandlers: List<ExceptionHandler>,
) : DoctorCallInfoViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {

    /**
     * Starts in loading so the screen shows progress until the first load finishes.
     */
    override val events = StateFactory.createState<UiResult>(UiResultLoading())

    /**
     * True only while submitRequest is running; screens can use it as a busy indicator.
     */
    override val state = StateFactory.createState(false)

    /**
     * This is assigned only when loading reaches fetchDoctorCallInfo, so onTimeInfoClicked and
     * onCostInfoClicked expect the success state to be shown.
     */
    private lateinit var info: DoctorCallInfo

    // Subscription that covers doctor calls, if the user has one
    private var selectedDoctor: Subscription? = null

    init {
        // Each new instance starts fetching as soon as it is constructed.
        loadInfo()
    }

    override fun loadInfo() {
        launchSafely {
            loadDoctorCall()
        }.onError(::onInitError).execute()
    }

    private suspend fun loadDoctorCall() {
        // Resetting to loading makes a retry after an error show progress again, not the old
        // error.
        events.value = UiResultLoading()
        val subscriptions = subscriptionInteractor.getSubscriptions()
        // Takes the first subscription whose hasDoctorCall is true, or null when there is none or
        // the list is empty. This value drives the displayed cost and the newRequest flag at
        // submit.
        selectedDoctor = subscriptions.find(Subscription::hasDoctorCall)
        // anotherRequest is true when this screen is opened by the existing-call page's second
        // button, which passes DoctorCallInfoInitParams(true). That skips this check so the user
        // can request again.
        if (!initParams.anotherRequest) {
            if (doctorCallRepository.hasDoctorCalls()) {
                analyticsProvider.sendEvent(AnalyticsEvent.CalldocAlreadyRequested)
                val step = ThankYouPageStepInfo(
                    drawable = DrawableIds.ic_piramide,
                    title = resourcesProvider.getString(StringRes.doctor_call_another_request_title),
                    text = resourcesProvider.getString(StringRes.doctor_call_another_request_text),
                    buttonText = resourcesProvider.getString(StringRes.doctor_call_another_request_button_help),
                    secondButtonText = resourcesProvider.getString(StringRes.doctor_call_another_request_button)
                        .uppercase(),
                    buttonAnalyticsEvent = AnalyticsEvent.CalldocSupport,
                    secondButtonAnalyticsEvent = AnalyticsEvent.CalldocAgain,
                )
                // buttonAction offers home and the support chat. additionalButton offers home and
                // a fresh call screen flagged as another request.
                val result = ThankYouPageInitParams(
                    steps = listOf(step),
                    actionButton = TitleButtonType.CLOSE,
                    buttonAction = ButtonModels.ButtonList(
                        listOf(
                            homeStarter.getButton(DoctorRequestParams()),
                            supportChatStarter.getButton(ChatInitParams(ChatType.SUPPORT)),
                        )
                    ),
                    additionalButton = ButtonModels.ButtonList(
                        listOf(
                            homeStarter.getButton(DoctorRequestParams()),
                            doctorCallStarter.start(DoctorCallInfoInitParams(true)),
                        )
                    ),
                    successAction = ButtonModels.FinishRouteAction(
                        homeStarter.getButton(DoctorRequestParams())
                    ),
                )
                // replaceCurrent takes this screen off the back stack. The return skips
                // fetchDoctorCallInfo, so info stays unassigned.
                router.replaceCurrent(thankYouPageStarter.start(result))
                return
            }
        }
        info = doctorCallRepository.fetchDoctorCallInfo()
        events.value =
            UiResultSuccess(
                DoctorCallInfoPresentation(
                    availableDoctors = info.specialty,
                    cost = if (selectedDoctor != null) {
                        // Subscribers see the included-in-subscription value and the cost info is
                        // hidden. Everyone else sees minCost with the cost info shown.
                        info.includedInSubscription
                    } else {
                        info.minCost
                    },
                    time = info.time,
                    isCostInfoHidden = selectedDoctor != null
                )
            )
    }

    /**
     * Reads info, so it must only run after a successful load. Each time interval becomes a detail
     * row with no second value.
     */
    override fun onTimeInfoClicked() {
        analyticsProvider.sendEvent(AnalyticsEvent.CalldocTime)
        router.navigateTo(
            doctorCallStarter.details(
                DoctorCallInfoDetailsInitParams(
                    title = resourcesProvider.getString(StringRes.doctor_call_time),
                    description = null,
                    details = info.timeIntervals.map { it to null },
                    null,
                )
            )
        )
    }

    override fun onCostInfoClicked() {
        analyticsProvider.sendEvent(AnalyticsEvent.CalldocPrice)
        // The pattern has no fraction digits and uses spaces for grouping. For example, a price of
        // 12500.4 formats as "12 500", followed by a space and the currency.
        val formatter = DecimalFormat("###,###", DecimalFormatSymbols().apply {
            groupingSeparator = ' '
        })
        router.navigateTo(
            doctorCallStarter.details(
                DoctorCallInfoDetailsInitParams(
                    title = resourcesProvider.getString(StringRes.doctor_call_cost),
                    description = resourcesProvider.getString(StringRes.doctor_call_cost_description),
                    details = info.costs.map { it.name to "${formatter.format(it.price)} ${it.currency}" },
                    null,
                )
            )
        )
    }

    override fun onRefresh() {
        launchSafely {
            submitRequest()
        }.onError(::onSubmitError).execute()
    }

    private suspend fun submitRequest() {
        analyticsProvider.sendEvent(AnalyticsEvent.CalldocRequest)
        // This is reset at the end on success, or by onSubmitError when createDoctorCall or later
        // steps throw.
        state.value = true
        // With no covering subscription this is a new request with no policy id. Otherwise it
        // passes the subscription's policyId.
        doctorCallRepository.createDoctorCall(
            CreateRequest(
                newRequest = selectedDoctor == null,
                newPolicyId = selectedDoctor?.policyId,
                comment = null,
            )
        )
        val result = ThankYouPageInitParams(
            steps = listOf(
                ThankYouPageStepInfo(
                    drawable = DrawableIds.ic_tic_tac_toe,
                    title = resourcesProvider.getString(StringRes.doctor_call_success_title),
                    text = resourcesProvider.getString(StringRes.doctor_call_success_text),
                    buttonText = resourcesProvider.getString(StringRes.doctor_call_success_button),
                )
            ),
            actionButton = TitleButtonType.CLOSE,
            buttonAction = ButtonModels.FinishRouteAction(
                homeStarter.getButton(DoctorRequestParams())
            ),
            successAction = ButtonModels.FinishRouteAction(
                homeStarter.getButton(DoctorRequestParams())
            ),
        )
        // Cleared before navigating, so the busy flag is off when this screen is replaced.
        state.value = false
        router.replaceCurrent(thankYouPageStarter.start(result))
    }

    private fun onInitError(throwable: Throwable) {
        Logger.e(throwable)
        val model = throwable.mapError()
        // A load failure swaps the content for an error state that loadInfo can reload.
        events.value = UiResultError(message = model.descriptionOrDefault)
    }

    private fun onSubmitError(it: Throwable) {
        // Unlike a load failure, a submit failure keeps the loaded content and only shows a system
        // message with the mapped description.
        state.value = false
        Logger.e(it)
        systemMessageNotifier.show(it.mapError().descriptionOrDefault, IconRes.support_104)
    }

    /**
     * Lets callers build the view model with runtime initParams while everything else is injected.
     */
    @AssistedFactory
    interface Factory2 {

        fun create(initParams: DoctorCallInfoInitParams): DoctorCallViewModel
    }
}
