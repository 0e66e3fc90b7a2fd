/*
 * Drives a telemedicine specialists screen. On creation it loads offers, specialities, the user
 * profile and an availability flag in parallel, then publishes either content or an error through
 * a state flow. The loaded data is cached in fields so that onResume can rebuild the content
 * without loading again. Specialist clicks lead to a doctors list, a not-available screen or the
 * urgent booking path, which checks the urgent appointment first and may add a profile
 * confirmation step. The selected tab index is kept here and can be moved to the urgent tab after
 * loading.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import common.exceptions.ConflictException
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow

class TelemedSpecialistsModel @AssistedInject constructor(
    private val telemedKmpRepository: TelemedKmpRepository,
    private val telemedSpecialityUiModelMapper: DoctorDetailsMapper,
    private val retailKmpRepository: OfferRepository,
    private val accountRepository: AccountRepository2,
    private val supportTaskKmpRepository: SupportTaskRepository,
    private val remoteConfig: RemoteConfigReader,
    private val systemMessageProvider: SystemMessageProvider,
    private val resourcesProvider: ResourcesProvider,
    private val telemedAppointmentScreensStarter: TelemedScreensStarter,
    private val userPersonalScreensStarter: UserScreensStarter,
    @Assisted private val initParams: TelemedSpecialistsParams,
    private val offerScreenStarter: OfferScreenStarter,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionPresenter>,
) : TelemedSpecialistsViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {

    /**
     * Starts as a loading state and is later replaced by a content state or an error state.
     */
    private val state: MutableStateFlow<SpecialistsState> =
        MutableStateFlow(SpecialistsState.LoadingState())
    override fun getState() = state

    private var specialists = emptyList<SpecialityUiModel>()
    /**
     * Null means offers were never requested because remote config turned them off. An empty list
     * means the request failed. updateState treats both the same way.
     */
    private var offers: List<ConsultationOffer>? = null
    private var telemedAvailable = false
    /**
     * Set only by loadUserProfileSafe, so bookUrgently must not run before that load has
     * succeeded, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var userProfile: UserProfile2
    /**
     * Index 0 is the direct page and 1 is the urgent page, matching the analytics events in
     * onTabSelected.
     */
    private var selectedTab = 0

    init {
        loadAll()
    }

    /**
     * A failure here is logged and turned into an empty list, so the rest of the screen still
     * loads without offers.
     */
    private suspend fun loadOffersSafe() {
        if (!remoteConfig.isTelemedOffers()) {
            return
        }
        offers = try {
            retailKmpRepository.getOffers("Telemedicine")
        } catch (error: Throwable) {
            Logger2.LoggerInstance.logError(error, "Failed to load offers")
            emptyList()
        }
    }

    /**
     * The error is rethrown after logging, so a failure makes awaitAll in loadAll fail and the
     * screen shows an error.
     */
    private suspend fun loadSpecialistsSafe() {
        try {
            specialists = telemedKmpRepository.getSpecialities().map(telemedSpecialityUiModelMapper::map)
        } catch (error: Throwable) {
            Logger2.LoggerInstance.logError(error, "Failed to load telemed specialists")
            throw error
        }
    }

    /**
     * Rethrown like the speciality failure, because urgent booking depends on this profile.
     */
    private suspend fun loadUserProfileSafe() {
        try {
            userProfile = accountRepository.getUserProfile(true)
        } catch (error: Throwable) {
            Logger2.LoggerInstance.logError(error, "Failed to load user profile")
            throw error
        }
    }

    /**
     * Has no catch, so a failure propagates the same way as the specialities and profile loads.
     */
    private suspend fun loadTelemedFlag() {
        telemedAvailable = supportTaskKmpRepository.isTelemedAvailable()
    }

    private fun updateState(offers: List<ConsultationOffer>?, specialities: List<SpecialityUiModel>) {

        // The urgent list has items only when a subscription exists and includes telemedicine. For
        // example, a subscription without telemedicine gives an empty urgent list even if every
        // speciality is marked urgent.
        val urgentSpecs: List<SpecialityUiModel> = initParams.subscription()
            ?.takeIf { it.hasTelemedicine() }
            ?.let { specialities.filter { it.isUrgently } }
            ?: emptyList()

        val directSpecs =
            specialities.filter { it.isDirectly }

        val screenState = SpecialistList(
            (offers ?: emptyList()).toPersistentList(),
            directSpecs.toPersistentList(),
            urgentSpecs.toPersistentList(),
            telemedAvailable,
            specialistLoading = false,
        )

        state.value = SpecialistsState.ContentState(screenState)

        // This only switches to tab 1 and never back, so the user's own selection is kept in all
        // other cases.
        if (urgentSpecs.isNotEmpty() && initParams.openUrgentTab() && screenState.isUrgentDoctorsFirst) {
            selectedTab = 1
        }
    }

    override fun onCleared() {
        retailKmpRepository.clear()
        super.onCleared()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Rebuilds only after a successful load that returned at least one speciality. An error
        // state or an empty result is left as it is.
        if (specialists.isNotEmpty()) {
            updateState(offers, specialists)
        }
    }

    override fun loadAll() {
        // All four loads run at the same time, and updateState runs only after every one of them
        // has finished.
        launchSafely {
            listOf(
                async { loadOffersSafe() },
                async { loadSpecialistsSafe() },
                async { loadUserProfileSafe() },
                async { loadTelemedFlag() },
            ).awaitAll()

            updateState(offers, specialists)
        }.onError { error ->
            val errorModel = mapError(error)
            state.value =
                SpecialistsState.ErrorState(
                    message = errorModel.descriptionOrDefault
                )
        }
    }

    override fun getSelectedTab(): Int {
        return selectedTab
    }

    override fun onOfferClicked(offer: ConsultationOffer) {
        // A missing title is tracked as an empty string.
        analyticsProvider.track(AnalyticsEvent.TelemedOfferOpen(offer.content?.title.orEmpty()))
        router.navigateTo(
            offerScreenStarter.offerScreen(
                AppointmentParams(
                    offer.offerId,
                    "Telemedicine",
                    initParams.subscription(),
                )
            )
        )
    }

    /**
     * Requires the current state to be content: asSuccess returns null otherwise, and error() then
     * throws IllegalStateException.
     */
    fun bookUrgently(wc: AppointmentRequest) {
        val state2 = asSuccess(state.value)?.content ?: error("TelemedSpecialistsModel should not be null")
        // Shows a loading indicator on the current content while the server check runs. state2
        // keeps the snapshot taken before this change.
        state.value = SpecialistsState.ContentState(
            state2.copy(
                specialistLoading = true,
            )
        )
        // An incomplete profile has to be filled in before the appointment screen is shown
        val profileToConfirm = userProfile.takeIf {
            it.firstName.isEmpty() || it.lastName.isEmpty()
        }
        val appointmentScreen = telemedAppointmentScreensStarter.urgentAppointmentScreen(wc)
        // A missing first or last name routes through profile
        // confirmation, which carries the appointment screen as its next step.
        val destination = profileToConfirm?.let { profile ->
            userPersonalScreensStarter.confirmationScreen(
                ConfirmationArgs(
                    profile = profile,
                    nextScreen = appointmentScreen,
                )
            )
        } ?: appointmentScreen


        // On success, the loading flag is cleared by emitting the earlier snapshot again, and then
        // the screen navigates.
        launchSafely {
            telemedKmpRepository.checkUrgentAppointment()
            state.value = SpecialistsState.ContentState(
                state2.copy(
                    specialistLoading = false,
                )
            )
            router.navigateTo(destination)
        }.onError { error ->
            when (error) {
                is ConflictException -> {
                    // A conflict rebuilds the content from cached data, which also clears the
                    // loading flag. It shows a warning instead of navigating.
                    updateState(
                        offers,
                        specialists,
                    )
                    systemMessageProvider.showMessage(resourcesProvider.getString(R.string.telemed_warning_message))
                }

                else -> {
                    // Any other failure is logged, and the user is still taken to the destination.
                    Logger2.LoggerInstance.logException(error)
                    router.navigateTo(destination)
                }
            }
        }
    }

    override fun onSpecialistClicked(specialist: SpecialityUiModel, type: AppointmentMode) {
        // For example, choosing URGENTLY for a speciality whose urgentActivity is false opens the
        // not-available screen and stops here.
        if ((type == AppointmentMode.URGENTLY && !specialist.urgentActivity)
                || (type == AppointmentMode.DIRECTLY && !specialist.directActivity)
            ) {

            analyticsProvider.track(AnalyticsEvent.DoctorNotAvailable(specialist.name))
            router.navigateTo(telemedAppointmentScreensStarter.notAvailableDoctorsScreen(
                NotAvailableDetails(
                    title = specialist.name
                )
            ))
            return
        }
        analyticsProvider.track(AnalyticsEvent.TelemedSpecialityOpen(specialist.name))
        // The same request is built for both modes. Only the appointment mode differs, and the
        // request type is always TelemedScheduled.
        val telemedAppointmentParams = AppointmentRequest(
            subscription = initParams.subscription(),
            speciality = specialist.toSelectableItem(),
            appointmentMode = type,
            appointmentRequestType = AppointmentRequest.AppointmentRequestTypes.TelemedScheduled
        )
        when (type) {
            AppointmentMode.URGENTLY ->
                bookUrgently(telemedAppointmentParams)

            AppointmentMode.DIRECTLY -> {
                router.navigateTo(telemedAppointmentScreensStarter.doctorsScreen(telemedAppointmentParams))
            }
        }
    }

    override fun onTabSelected(tab: Int) {
        // The index is stored before tracking, so an unknown index is still kept but is only
        // logged.
        selectedTab = tab
        when (tab) {
            0 -> analyticsProvider.track(AnalyticsEvent.TelemedDirectPageSelect)
            1 -> analyticsProvider.track(AnalyticsEvent.TelemedUrgentOpen)
            else -> Logger2.LoggerInstance.logMessage("unresolved tab click")
        }
    }

    /**
     * Supplies initParams at creation time, while Dagger injects all the other constructor
     * arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(params: TelemedSpecialistsParams): TelemedSpecialistsModel
    }
}
