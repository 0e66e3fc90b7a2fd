/*
 * Loads a doctor's details and work history for a detail screen and publishes them through one
 * state flow. Creating the object starts loadDoctor. It shows a skeleton, fetches the history from
 * the repository, and maps both the doctor from the init params and that history. It then shows
 * either an empty state or the details plus a list of experience rows. Every change goes through
 * updateState, which overwrites only the fields it is given.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class DoctorDetailsViewModelImpl(
    private val doctorsKmpRepository: DoctorsKmpRepository,
    private val doctorDetailsUiModelMapper: DoctorInfoMapper,
    private val doctorExperienceUiModelMapper: DoctorEmploymentHistoryMapper,
    private val initParams: AppointmentRequest,
    private val remoteConfig: RemoteConfigReader,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : DoctorDetailsViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {

    /**
     * A reused buffer that setExperiences rebuilds each time. It is copied before being published,
     * so the state keeps its own list.
     */
    private val experiences = mutableListOf<DoctorExperienceItem>()

    override val state: MutableStateFlow<TelemedDoctorDetailsUiState> = MutableStateFlow(TelemedDoctorDetailsUiState())

    private fun setExperiences(history: List<DoctorEmploymentHistoryUiModel>?) {
        experiences.clear()
        // Only the final entry is marked as last, so three entries get the flags false, false,
        // true. A null history still publishes an empty list.
        history?.forEachIndexed { index, element ->
            experiences.add(DoctorExperienceItem(element, index == history.lastIndex))
        }
        updateState(experienceItems = experiences.toList())
    }

    private fun updateState(
        doctorDetails: DoctorInfoUiModel? = null,
        doctorExperience: ExperienceUiModel? = null,
        emptyStateShowed: Boolean? = null,
        skeleton: Boolean? = null,
        error: String? = null,
        experienceItems: List<DoctorExperienceItem>? = null,
    ) {
        // A null argument means keep the current value, so no field can be set back to null
        // through this helper. loadDoctor passes an empty string for error instead of null.
        state.update { it.copy(
            doctorDetails = doctorDetails ?: it.doctorDetails,
            doctorExperience = doctorExperience ?: it.doctorExperience,
            emptyStateShowed = emptyStateShowed ?: it.emptyStateShowed,
            skeleton = skeleton ?: it.skeleton,
            error = error ?: it.error,
            experienceItems = experienceItems ?: it.experienceItems,
        ) }
    }

    override fun loadDoctor() {
        // If the block fails, the onError handler below hides the skeleton and stores the
        // description from mapError. start() launches the job.
        launchSafely {
            updateState(skeleton = true, error = "")
            val doctor = doctorsKmpRepository.getDoctorExperience(initParams.doctor!!.id)
            val doctorInfo = (initParams.doctor ?: throw IllegalStateException("Doctor should not be null")).let {
                doctorDetailsUiModelMapper.mapDoctor(it, remoteConfig.isSubspecialityEnabled())
            }
            // The details block counts as present when either the clinic name or the
            // specialization is set.
            val hasDoctorInfo = doctorInfo.clinicName != null || doctorInfo.specialization != null
            val history = doctorExperienceUiModelMapper.map(doctor)

            // The empty state appears only when there is no history and neither of those fields is
            // set. Otherwise the details are shown even if history is null.
            if (history == null && !hasDoctorInfo) {
                updateState(emptyStateShowed = true, skeleton = false)
            } else {
                updateState(doctorDetails = doctorInfo, doctorExperience = history, skeleton = false)
                setExperiences(history?.experiences)
            }
        }.onError { updateState(skeleton = false, error = mapError(it).descriptionOrDefault) }.start()
    }

    /**
     * This runs after the property initializers above, so state already exists when loadDoctor
     * updates it.
     */
    init {
        loadDoctor()
    }

    fun interface Factory2 {
        fun create(initParams: AppointmentRequest): DoctorDetailsViewModelImpl
    }
}
