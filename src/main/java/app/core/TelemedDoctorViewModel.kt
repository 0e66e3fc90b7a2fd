/*
 * Drives the doctor profile screen. On creation it tracks a view event, then either loads the
 * doctor by id or applies the doctor already in the request. applyTelemedParams is the one place
 * that spreads a request and its doctor into the exposed state values. Favorite toggling goes
 * through addFavorite or removeFavorite. Both turn openAppointmentsRoute off while the request
 * runs and back on when it ends, and keep doctor.favoriteId in step with openHomeRoute. Each
 * successful toggle replaces the shared channel, and onCleared sends Unit to the most recent one.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow

class TelemedDoctorViewModel(
    private val doctorsKmpRepository: DoctorsKmpRepository,
    private val favoriteDoctorsKmpRepository: AssetSessionHandler,
    private val doctorMapper: DoctorMapper,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val systemMessageProvider: SystemMessageProvider,
    private val resourcesProvider: ResourcesProvider,
    private val initParams: TelemedDoctorInitParams,
    private val remoteConfig: RemoteConfigReader,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseTelemedFlow(analyticsProvider, launchStarter, router, exceptionHandlers) {

    /**
     * Set only after a favorite request returns, so it stays null until one succeeds.
     */
    private var channel: ActionEventChannel? = null
    /**
     * These flags make the reviews (index 1) and about (index 2) events fire at most once per view
     * model.
     */
    private var firstViewTracked = false
    private var secondViewTracked = false

    /**
     * Backs openDetailsRoute. It is true while loadDoctor fetches and is also set by showLoading.
     */
    private val isLoadingState = state(false)
    /**
     * Backs openErrorRoute and receives the mapped error text when loadDoctor fails.
     */
    private val errorState = state("")

    /**
     * The same object as the applied request's doctor. The toggles mutate its favoriteId in place.
     */
    private var doctor: Doctor? = null
    private val telemedParamsState = state<AppointmentRequest?>(null)
    private val subtitleState = state("")
    private val listState = state<List<String>>(emptyList())
    private val titleState = state<String?>("")
    /**
     * Backs openHomeRoute: whether the doctor currently has a favorite id.
     */
    private val isPendingState = state(false)
    /**
     * Backs openAppointmentsRoute. It starts true, is false while a favorite toggle runs, and is
     * true again on success or error.
     */
    private val isDoneState = state(true)
    private val imageUrlState = state<DoctorRating?>(null)
    private val experienceState = state("")
    private val selectedTabState = state<TelemedScreenType?>(null)

    override val openDetailsRoute: StateValue<Boolean> get() = isLoadingState
    override val openErrorRoute: StateValue<String> get() = errorState
    override val openAppointmentsRoute: StateValue<Boolean> get() = isDoneState
    override val openHomeRoute: StateValue<Boolean> get() = isPendingState
    override val openGrantedRoute: StateValue<List<String>> get() = listState
    override val openDeniedRoute: StateValue<DoctorRating?> get() = imageUrlState
    override val openBackRoute: StateValue<String> get() = subtitleState
    override val openWelcomeRoute: StateValue<String?> get() = titleState
    override val openCalendarRoute: StateValue<String> get() = experienceState
    override val openChatRoute: StateValue<TelemedScreenType?> get() = selectedTabState
    override val openSupportRoute: StateValue<AppointmentRequest?> get() = telemedParamsState

    init {
        // If the request type is null, internalSource becomes an empty string.
        analyticsProvider.track(
            AnalyticsEvent.DoctorProfileView(
                speciality = initParams.telemedParams.speciality.name,
                internalSource = initParams.telemedParams.appointmentRequestType?.name.orEmpty()
            )
        )
        // With an id, the doctor is fetched first and then applied. Without one, the request is
        // applied at once with whatever doctor it carries.
        when {
            initParams.doctorId != null -> loadDoctor()
            else -> initParams.telemedParams
                .also { applyTelemedParams(it) }
        }
    }

    /**
     * favoriteDeletion is true when a removal failed, so the favorite flag returns to its value
     * before the toggle. It also turns the toggle state back on, shows the description only if
     * there is one, and logs.
     */
    private fun showError(throwable: Throwable, favoriteDeletion: Boolean) {
        openHomeRoute.value = favoriteDeletion
        openAppointmentsRoute.value = true
        throwable.mapError().description?.let {
            systemMessageProvider.show(it)
        }
        Logger.error(throwable)
    }

    /**
     * Name, experience and tab are written only when present, so a null leaves the earlier value.
     * Specializations are written only when the subspeciality remote flag is on. A null doctor
     * clears the avatar, rating and favorite flag.
     */
    private fun applyTelemedParams(wc: AppointmentRequest) {
        doctor = wc.doctor
        openSupportRoute.value = wc
        openWelcomeRoute.value = doctor?.avatarUrl
        wc.doctor?.fullName?.let { openBackRoute.value = it }
        openDeniedRoute.value = wc.doctor?.rating
        if (remoteConfig.isSubspecialityEnabled()) {
            openGrantedRoute.value = doctor?.doctorSpecializations.orEmpty()
        }
        // Any non-null favoriteId means the doctor is a favorite. A null doctor gives false.
        openHomeRoute.value = doctor?.favoriteId != null
        // Worked example: 5 years gives the plural years string for 5, wrapped in the
        // total-experience string. A null value yields no text, so the state is left untouched.
        wc.doctor?.experienceTotalYears.let {
            // zero years of experience is not shown
            if (it != 0) {
                val total = if (it != null) {
                    resourcesProvider.getQuantityString(
                        PluralRes.plurals_years,
                        it,
                        it
                    )
                } else {
                    null
                }
                total?.let {
                    openCalendarRoute.value = resourcesProvider.getString(
                        StringRes.telemed_doctor_total_experience,
                        total
                    )
                }
            }
        }
        initParams.selectedTab?.let {
            openChatRoute.value = it
        }
    }

    /**
     * Calls getDoctor with the speciality id as interval and the remote subspeciality flag as
     * isFavorite, then maps the result. It re-applies the original request with the loaded doctor
     * replacing its own. checkNotNull throws if this runs without a doctor id.
     */
    override fun loadDoctor() {
        launchSafely {
            openDetailsRoute.value = true
            val doctorId = checkNotNull(initParams.doctorId) {
                "doctorId should not be null"
            }
            val specialityId = initParams.telemedParams.speciality.id
            val specialityEnabled = remoteConfig.isSubspecialityEnabled()
            doctor = doctorMapper.map(
                doctorsKmpRepository
                    .getDoctor(
                        doctorId = doctorId,
                        interval = specialityId,
                        isFavorite = specialityEnabled
                    )
            )
            // Loading is cleared before the states are filled. On failure the onError branch
            // clears it instead.
            openDetailsRoute.value = false
            applyTelemedParams(initParams.telemedParams.copy(doctor = doctor))
        }.onError { throwable ->
            Logger.error(throwable)
            openDetailsRoute.value = false
            val errorModel = throwable.mapError()
            openErrorRoute.value = errorModel.descriptionOrDefault
        }.start()
    }

    // toggles the favorite state of the doctor
    override fun onDoctorLikeClicked() {
        // An existing favoriteId means remove, otherwise add.
        openAppointmentsRoute.value = false
        doctor?.favoriteId?.let { id -> removeFavorite(favoriteDoctorId = id) }
            ?: addFavorite()
    }

    override fun onTabSelected(index: Int) {
        // Index 0 and any other index track nothing.
        when (index) {
            1 -> {
                if (!firstViewTracked) {
                    analyticsProvider.track(AnalyticsEvent.DoctorProfileReviews)
                    firstViewTracked = true
                }
            }
            2 -> {
                if (!secondViewTracked) {
                    analyticsProvider.track(AnalyticsEvent.DoctorProfileAbout)
                    secondViewTracked = true
                }
            }
        }
    }

    override fun showLoading() {
        isLoadingState.value = true
    }

    private fun addFavorite() {
        launchSafely {
            // Prefers the current doctor and falls back to the request's doctor. The !! throws
            // when neither exists.
            val doctorId = (doctor ?: initParams.telemedParams.doctor)!!.id
            val specialityId = initParams.telemedParams.speciality.id
            // The repository result is cast to String and becomes the new favorite id.
            val favoriteDoctorId = favoriteDoctorsKmpRepository.submitRequest(doctorId, specialityId) as String
            // This one-slot channel drops the oldest event when full. It is attached to the
            // snackbar below.
            channel = actionEventChannel(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

            systemMessageNotifier.show(
                message = resourcesProvider.getString(R.string.favorite_doctor_added),
                color = ColorResources.support_303,
                duration = -1,
                actionEvents = channel
            )
            // Storing the id on the doctor means the next click takes the removal branch.
            doctor?.favoriteId = favoriteDoctorId
            openHomeRoute.value = true
            openAppointmentsRoute.value = true
            favoriteDoctorsKmpRepository.setEnabled(true)
        }.onError { throwable ->
            showError(throwable, false)
        }.start()
    }

    /**
     * Mirrors addFavorite: it deletes by the favorite id and shows the deleted message. On success
     * it clears favoriteId and the flag. On failure, showError sets the flag back to true.
     */
    private fun removeFavorite(favoriteDoctorId: String) {
        launchSafely {
            favoriteDoctorsKmpRepository.fetchToken(favoriteDoctorId)
            channel = actionEventChannel(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

            systemMessageNotifier.show(
                message = resourcesProvider.getString(R.string.favorite_doctor_deleted),
                color = ColorResources.support_303,
                duration = -1,
                actionEvents = channel
            )
            // Clearing the id means the next click takes the add branch.
            doctor?.favoriteId = null
            openHomeRoute.value = false
            openAppointmentsRoute.value = true
            favoriteDoctorsKmpRepository.setEnabled(true)
        }.onError { throwable ->
            showError(throwable, true)
        }.start()
    }

    override fun onCleared() {
        // Signals the most recent snackbar channel before teardown. Nothing is sent if no toggle
        // ever succeeded.
        channel?.send(Unit)
        super.onCleared()
    }

    /**
     * Builds the view model for one set of start arguments.
     */
    interface Factory {
        fun create(initParams: TelemedDoctorInitParams): TelemedDoctorViewModel
    }
}
