/*
 * Two view models for treatment-cycle screens. AssistingViewModel fetches one consultation's data,
 * publishes it through four UI states and keeps the raw model, so a tapped presentation item can
 * be matched back to its source event by id and routed to a chat or detail screen.
 * AssistingEventDetailsViewModel shows a single event: it maps an event handed in with its init
 * params, or else fetches one by id. It writes every result into one state flow through
 * updateState.
 */
package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Drives the assisting screen: loads the treatment-cycle data for one consultation and routes taps
 * on its events and doctors.
 */
class AssistingViewModel(
    private val initParams: AssistingPresenter,
    private val assistingStarter: AssistingStarter,
    private val supportChatStarter: SupportChatStarter,
    private val remoteConfig: RemoteConfigReader,
    private val assistingKmpRepository: AssistingRepository,
    private val feedDetailsScreenStarter: FeedDetailsStarter,
    private val selectSubscriptionStarter: ExchangeFactory,
    private val selectSubscriptionTelemedDoctorNavigator: SelectSubscriptionTelemedDoctorNavigator,
    private val eventPresentationModelMapper: AssistingEventMapper,
    private val doctorMapper: AssistingDoctorMapper,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * These start empty with screenState at Loading, and only loadAssisting fills them.
     */
    val titleState = StateFactory.createState("")
    val subtitleState = StateFactory.createState<AssistingDoctorKmpModel?>(null)
    val itemsState = StateFactory.createState<List<EventPresentation>>(emptyList())
    /**
     * Moves from Loading to Content on success or to Error on failure, and reload sets it back to
     * Loading.
     */
    val screenState = StateFactory.createState<LoadingState>(LoadingState.Loading)
    private var loadedData: AssistingDataKmpModel? = null

    init {
        // Main complaints report "main_screen" and every other complaint type reports
        // "medcard_complaints".
        val issueName = if (initParams.complaintType == ComplaintType.Main) {
            "main_screen"
        } else {
            "medcard_complaints"
        }
        // Tracked once per view model creation. reload() does not repeat it.
        analyticsProvider.track(AnalyticsEvent.MedcardIssueClick(initParams.consultationId, issueName))
        loadAssisting()
    }

    private fun loadAssisting() {
        launchSafely {
            screenState.value = LoadingState.Loading
            // The remote config flag is read on each load, so a reload picks up its current value.
            val assisting = assistingKmpRepository.getAssisting(
                consultationId = initParams.consultationId,
                specializationEnabled = remoteConfig.isSubspecialityEnabled,
            )

            // Stored before the UI states so taps can resolve events. It is only replaced on
            // success, so after a failed reload taps still use the last loaded data.
            loadedData = assisting
            // sortedWith is stable, so events with equal status keep the order the repository
            // returned.
            itemsState.value = assisting.events
                .sortedWith { first, second -> first.status.compareTo(second.status) }
                .map { eventPresentationModelMapper.toAssistingModel(it) }
            titleState.value = assisting.reason
            subtitleState.value = assisting.doctor
            // Set last, so Content appears only after the title, subtitle and items are all in
            // place. Anything thrown earlier goes to handleLoadError instead.
            screenState.value = LoadingState.Content
        }.onError { throwable -> handleLoadError(throwable) }
            .handleJob()
    }

    /**
     * Only screenState changes, so the title, subtitle and items from an earlier load stay in
     * their states.
     */
    private fun handleLoadError(throwable: Throwable) {
        AppLogger.e(throwable)
        screenState.value = LoadingState.Error
    }

    /**
     * Used by selectDoctor, whose failures are logged without touching any UI state.
     */
    private fun logError(throwable: Throwable) {
        AppLogger.e(throwable)
    }

    fun openSupportChat() {
        analyticsProvider.track(AnalyticsEvent.MedcardAskQuestionClick)
        router.navigateTo(
            supportChatStarter.createScreen(ChatInitParams(chatType = ChatType.SUPPORT)),
        )
    }

    fun selectDoctor(doctor: AssistingDoctorKmpModel) {
        launchSafely {
            // Throws when specialities is null or empty. The error only reaches logError, so
            // nothing navigates and the screen state stays as it was.
            val mainSpecialisation = doctor.specialities!!.first()
            // Books the doctor directly for the treatment cycle, under the first speciality in the
            // doctor's list.
            val appointmentRequest = AppointmentRequest(
                null,
                doctor = doctorMapper.toAssistingDoctor(doctor),
                speciality = DoctorSpeciality(
                    id = mainSpecialisation.id,
                    name = mainSpecialisation.name,
                    availableForInterview = mainSpecialisation.availableForInterview,
                ),
                appointmentMode = AppointmentMode.DIRECTLY,
                appointmentRequestType = AppointmentRequest.AppointmentRequestTypes.TreatmentCycle,
            )

            // The injected navigator is filled through apply before newCall receives it. The same
            // instance is reused on each tap, so every call overwrites the request and doctor id
            // from the last one.
            router.navigateTo(
                selectSubscriptionStarter.newCall(
                    selectSubscriptionTelemedDoctorNavigator.apply {
                        setAppointmentRequest(appointmentRequest)
                        setDoctorId(doctor.id)
                    },
                ),
            )
        }.onError { throwable -> logError(throwable) }.handleJob()
    }

    fun onEventPresentationModelClicked(eventPresentationModel: EventPresentation) {
        // Taps before the first successful load are ignored.
        val assistingData = loadedData ?: return
        // Null events or no matching id ignore the tap. With duplicate ids the first match wins.
        val event = assistingData.events?.firstOrNull { it.id == eventPresentationModel.id }
            ?: return

        // Analytics label only. Types not listed here, including any other telemed or follow-up
        // types, count as "consultation".
        val type = when (event.type) {
            // For example, ASSISTING_EXAMINATION_DOCTOR is reported as "examination".
            AssistingEventType.ASSISTING_ANALYSIS_OPERATOR,
            AssistingEventType.ASSISTING_ANALYSIS_DOCTOR,
                -> "analysis"

            AssistingEventType.ASSISTING_EXAMINATION_OPERATOR,
            AssistingEventType.ASSISTING_EXAMINATION_DOCTOR,
                -> "examination"

            AssistingEventType.ASSISTING_TELEMED_OPERATOR,
                -> "telemed"

            AssistingEventType.ASSISTING_FOLLOW_UP_OPERATOR,
                -> "followUp"

            else -> "consultation"
        }
        // Sent before routing, so follow-up taps are counted even though they open nothing.
        analyticsProvider.track(AnalyticsEvent.MedcardEventClick(type, "treatment_cycle"))

        // Telemed events open their consultation chat, and all types not listed here open the
        // event detail screen with the event passed in.
        when (event.type) {
            // A missing consultation in the event data gives an empty thread id instead of
            // skipping the navigation.
            AssistingEventType.ASSISTING_TELEMED_OPERATOR,
                -> router.navigateTo(
                feedDetailsScreenStarter.createChat(
                    ChatParams(
                        threadId = event.data?.consultation?.consultationId ?: "",
                        source = ChatSource.MAIN,
                    ),
                ),
            )

            // Follow-up events open nothing
            AssistingEventType.ASSISTING_FOLLOW_UP_OPERATOR,
                -> Unit

            else -> router.navigateTo(
                assistingStarter.createScreen(
                    AssistingDetailInitParams(null, event = event),
                ),
            )
        }
    }

    /**
     * Shows Loading again while the previously loaded data stays in place.
     */
    fun reload() {
        loadAssisting()
    }

    /**
     * Builds one AssistingViewModel for the given presenter params.
     */
    interface Factory {
        fun create(initParams: AssistingPresenter): AssistingViewModel
    }
}

/**
 * Holds one EventDetailsState in which the event, the loading flag and the error text are each
 * updated on their own.
 */
class AssistingEventDetailsViewModel @AssistedInject constructor(
    @Assisted private val initParams: AssistingDetailInitParams,
    private val assistingKmpRepository: AssistingRepository,
    private val eventPresentationModelMapper: AssistingEventMapper,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : LaunchViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {
    /**
     * createState always returns this same flow, so updateState and the base class read and write
     * one state.
     */
    private val state = MutableStateFlow(EventDetailsState())

    init {
        // Runs at creation, so the screen is filled without a separate call.
        refresh()
    }

    override fun createState(): MutableStateFlow<EventDetailsState> {
        return state
    }

    /**
     * Dagger assisted factory: init params come at runtime and everything else is injected.
     */
    @AssistedFactory
    fun interface Factory2 {
        fun create(initParams: AssistingDetailInitParams): AssistingEventDetailsViewModel
    }

    /**
     * A null argument keeps the current value, so no field can be set back to null here. For
     * example, updateState(loading = false) changes only the loading flag.
     */
    fun updateState(
        assistingEvent: EventPresentation? = null,
        loading: Boolean? = null,
        error: String? = null,
    ) {
        // update reapplies the copy if another writer changes the state in between, so concurrent
        // calls do not drop each other's fields.
        createState().update {
            it.copy(
                assistingEvent = assistingEvent ?: it.assistingEvent,
                loading = loading ?: it.loading,
                error = error ?: it.error
            )
        }
    }

    override fun refresh() {
        // Clears any earlier error with an empty string, since null would keep it.
        updateState(error = "")
        // An event passed in wins: it is mapped at once and the return leaves refresh, so eventId
        // is never fetched.
        initParams.event?.let {
            updateState(assistingEvent = eventPresentationModelMapper.toAssistingModel(it), loading = false)
            return
        }
        initParams.eventId?.let {
            launchSafely {
                val event = assistingKmpRepository.getEvent(it)
                // Fetched events go through toFreeAppointmentModel, not the toAssistingModel used
                // for events passed in.
                updateState(assistingEvent = eventPresentationModelMapper.toFreeAppointmentModel(event), loading = false)
            }.onError {
                // The failure is turned into display text and stored with loading cleared, while
                // any event already shown stays.
                val errorText = mapError(it).getText()
                updateState(loading = false, error = errorText)
            }.start()
        }
    }

}
