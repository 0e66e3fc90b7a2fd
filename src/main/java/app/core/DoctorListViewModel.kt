/*
 * Shows a paged list of doctors for one speciality and opens a doctor's screen on selection. Each
 * run of onInitialize cancels the previous run. It then resolves the speciality and asks whether
 * doctors are allowed. Next it builds a Pager, adds favourite and all-doctors headers, and
 * publishes pages to mainState. subscriptionsFlow is set true when a run starts and false once a
 * page arrives or an error is logged, and eventsFlow holds the error message or an empty string.
 * onResume starts a fresh run whenever favoriteDoctorsKmpRepository reports ready.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertHeaderItem
import androidx.paging.insertSeparators
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class DoctorListViewModel(
    private val doctorsKmpRepository: DoctorsKmpRepository,
    private val doctorMapper: DoctorMapper,
    private val subscriptionsKmpRepository: SuspendingSource,
    private val favoriteDoctorsKmpRepository: AssetSessionHandler,
    private val telemedAppointmentScreensStarter: TelemedScreensStarter,
    private val telemedKmpRepository: TelemedKmpRepository,
    private val telemedSpecialityUiModelMapper: DoctorDetailsMapper,
    private val urgentWaitTimeHelper: TelemedDurationProvider,
    private val remoteConfig: RemoteConfigReader,
    private val initParams: AppointmentRequest,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<CustomExceptionHandler>,
) : BaseMainViewModel(
    analyticsProvider,
    launchStarter,
    router,
    exceptionHandlers
) {

    override val mainState = MutableStateFlow<PagingData<Identifiable>>(PagingData.empty())
    override val eventsFlow = MutableStateFlow<String>("")
    override val subscriptionsFlow = MutableStateFlow(true)
    /**
     * Starts as the speciality name from initParams; loadSpecialities replaces it with the
     * resolved name.
     */
    override val bannerFlow = MutableStateFlow(initParams.speciality.name)

    private var specialities: List<SpecialityUiModel> = listOf()
    private var selectedSpeciality: DoctorSpeciality = initParams.speciality

    /**
     * Holds the coroutine Job of the latest onInitialize run, so the next run can stop the earlier
     * page collection.
     */
    private var pagingJob: Job? = null

    /**
     * The first load starts as soon as the view model is built.
     */
    init {
        onInitialize()
    }

    /**
     * Uses selectedSpeciality rather than initParams.speciality, so the doctor screen gets the
     * speciality resolved by loadSpecialities.
     */
    override fun renderState(doctor: Doctor) {
        val params = TelemedDoctorInitParams(
            initParams.copy(speciality = selectedSpeciality, doctor = doctor),
            null,
            null
        )
        router.navigateTo(telemedAppointmentScreensStarter.doctorScreen(params))
    }

    /**
     * Throws IllegalStateException if no speciality matches initParams.specialityId, which ends
     * the run before any paging starts.
     */
    private suspend fun loadSpecialities() {
        specialities = telemedKmpRepository.getSpecialities().map(telemedSpecialityUiModelMapper::map)
        selectedSpeciality = specialities
            .firstOrNull { it.id == initParams.specialityId }
            ?.toSelectableItem()
            ?: error("DoctorSpeciality is null")
        bannerFlow.value = selectedSpeciality.name
    }

    override fun onResume(owner: LifecycleOwner) {
        // Acts as a one-shot trigger: after one reload, setEnabled(false) stops later resumes from
        // reloading again.
        if (favoriteDoctorsKmpRepository.isReady()) {
            onInitialize()
            favoriteDoctorsKmpRepository.setEnabled(false)
        }
    }

    override fun onInitialize() {
        launchSafely {
            // Cancels the earlier run first, then stores this coroutine's own Job so that the next
            // call can cancel it.
            pagingJob?.cancel()
            pagingJob = coroutineContext[Job]
            subscriptionsFlow.value = true
            eventsFlow.value = ""

            val card = initParams.subscription

            // With an empty specialityId, no list is fetched and the speciality from initParams is
            // kept.
            if (initParams.specialityId.isNotEmpty()) {
                loadSpecialities()
            }

            // A missing subscription counts as having no telemedicine.
            val includeTelemedicine = card?.hasTelemedicine() ?: false

            // Only telemedicine subscriptions are checked, and a thrown error or a null result
            // falls back to true. For example, a null card gives true without any call.
            val allowDoctors = runCatching {
                if (includeTelemedicine) subscriptionsKmpRepository.fetchPair(
                    card?.subscriptionId.orEmpty(),
                    selectedSpeciality.id
                ) else true
            }.getOrNull() ?: true

            val config = PagingConfig(pageSize = 25)
            // The lambda builds a new DoctorsPagingSource each time the pager needs one, reading
            // selectedSpeciality at that moment.
            Pager(config) {
                DoctorsPagingSource(
                    specialityId = selectedSpeciality.id,
                    repository = doctorsKmpRepository,
                    isSubspecialtyEnabled = remoteConfig.isSubspecialityEnabled,
                    doctorMapper = doctorMapper
                )
            }.flow
                .cachedIn(this)
                .map { pagingData ->
                    // Insert section headers by comparing each item with the next one.
                    pagingData.insertSeparators { before, after ->
                        when {
                            // If before = null and after != null, this is the start of the list.
                            before == null && after is Doctor && after.favoriteId != null -> {
                                // For example, with A(fav), B(fav), C, this header goes before A
                                // and the all-doctors header goes between B and C.
                                HeaderItem.FAVORITE_DOCTOR_TITLE
                            }

                            // Start of the doctors that are not favourites.
                            before == null && after is Doctor && after.favoriteId == null || before is Doctor && after is Doctor && before.favoriteId != null && after.favoriteId == null -> {
                                // With no favourites, only this header appears, before the first
                                // doctor.
                                HeaderItem.ALL_DOCTOR_TITLE

                            }
                            else -> null
                        }
                    }
                }
                .map { pagingData ->
                    if (!allowDoctors) {
                        // When doctors are not allowed, a LoadingItem is placed at the top of the
                        // list.
                        pagingData
                            .insertHeaderItem(item = LoadingItem())
                    } else {
                        pagingData
                    }
                }
                .collect { pagingData ->
                    eventsFlow.value = ""
                    mainState.value = pagingData
                    subscriptionsFlow.value = false
                }

        }.onError {
            Logger.error(it)
            // A null mapped message becomes an empty string.
            eventsFlow.value = it.mapError().message.orEmpty()
            subscriptionsFlow.value = false
        }.ignoreCancellation()
    }

    interface Factory2 {
        fun create(initParams: AppointmentRequest): DoctorListViewModel
    }

}
