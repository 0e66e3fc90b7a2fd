/*
 * Decides where a user coming from the app guide goes for a telemedicine speciality, then leaves
 * this screen. loadScreen fetches the specialities, finds the one matching
 * initParams.specialityCode, and checks for an active support task. It then chooses between the
 * urgent appointment flow, a direct appointment and the appointment status screen. The state flow
 * only shows Loading, Content or Error while that choice is made. Load failures become Error.
 * Failures while starting the urgent flow are handled separately in handleStartError.
 */
package app.core

import common.exceptions.ConflictException
import kotlinx.coroutines.flow.MutableStateFlow

class TelemedViewModel(
    private val initParams: AppGuideSubscriptionInitParams,
    private val telemedAppointmentScreensStarter: TelemedScreensStarter,
    private val homeStarter: HomeStarter,
    private val telemedKmpRepository: TelemedKmpRepository,
    private val systemMessageProvider: SystemMessageProvider,
    private val resourcesProvider: ResourcesProvider,
    private val supportTaskKmpRepository: SupportTaskRepository,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler11>
) : CheckSubscriptionViewModel<ScreenContentState>(launchStarter, analyticsProvider, router, exceptionHandlers) {
    /**
     * Starts as Loading because init begins loading right away.
     */
    private val state: MutableStateFlow<ScreenContentState> = MutableStateFlow(ScreenContentState.Loading)

    init {
        loadScreen()
    }

    override fun getState(): MutableStateFlow<ScreenContentState> = state

    override fun reload() {
        // Reload repeats the whole decision, including the repository calls.
        loadScreen()
    }


    private suspend fun fetchTelemedStatusRemote(): List<TelemedSpecialityKmpModel> {
        return telemedKmpRepository.getSpecialities()
    }

    private fun canAccessTelemed(): Boolean {
        return initParams.subscription.hasTelemedicine()
    }

    private fun isTherapist(): Boolean {
        // This is an exact, case-sensitive match against the code.
        return initParams.specialityCode == "THERAPIST"
    }

    private fun navigateToAppointment(appointmentRequest: AppointmentRequest) {
        router.replaceCurrent(telemedAppointmentScreensStarter.appointmentScreen(appointmentRequest))
    }

    private fun navigateToAppointmentStatus(statusParams: AppointmentStatusParams) {
        router.replaceCurrent(telemedAppointmentScreensStarter.statusScreen(statusParams))
    }

    /**
     * checkUrgentAppointment must complete without throwing before the flow screen is pushed.
     * Unlike the other routes, navigateTo keeps this screen underneath.
     */
    private fun openAppointmentFlow(appointmentRequest: AppointmentRequest) {
        launchSafely {
            telemedKmpRepository.checkUrgentAppointment()
            router.navigateTo(telemedAppointmentScreensStarter.appointmentFlowScreen(appointmentRequest))
        }.doOnError {
            handleStartError(it)
        }.include()
    }

    private fun handleStartError(error: Throwable) {
        // A ConflictException shows the telemedicine warning and replaces this screen with home.
        // Before that, the state goes back to Content so no spinner remains.
        if (error is ConflictException) {
            state.value = ScreenContentState.Content
            systemMessageProvider.showMessage(
                resourcesProvider.getString(StringResources4.telemed_warning_message)
            )
            router.replaceCurrent(
                homeStarter.create()
            )
        } else {
            Logger2.e(error)
            state.value = ScreenContentState.Error
        }
    }

    private fun loadScreen() {
        launchSafely {
            state.value = ScreenContentState.Loading
            val statusList = fetchTelemedStatusRemote()
            // If no speciality has the requested code, speciality is null. The request then gets
            // DoctorSpeciality.EMPTY, isDirectly is false, and the status screen is chosen.
            val speciality = statusList.firstOrNull {
                it.code == initParams.specialityCode
            }
            val doctorSpeciality = speciality?.toModel() ?: DoctorSpeciality.EMPTY
            // The comparison with true treats a missing speciality as not direct.
            val isDirectly = speciality?.isDirectly == true
            val hasActiveTask = supportTaskKmpRepository.isActive()

            val appointmentRequest = AppointmentRequest(
                subscription = initParams.subscription,
                speciality = doctorSpeciality,
                appointmentMode = AppointmentMode.URGENTLY,
                appointmentRequestType = AppointmentRequest.AppointmentRequestTypes.AppGuideDetails
            )
            // The same request differs only in mode, so both routes carry identical subscription
            // and speciality.
            val directAppointment = appointmentRequest.copy(appointmentMode = AppointmentMode.DIRECTLY)

            // Only a therapist with telemedicine access and an active support task enters the urgent flow
            when {
                // The branches cover every combination. For example, isDirectly=true, access=true,
                // THERAPIST and hasActiveTask=false lead to a direct appointment. With
                // isDirectly=false, the access flag is passed to the status screen.
                isDirectly && canAccessTelemed() && isTherapist() -> {
                    if (hasActiveTask) openAppointmentFlow(appointmentRequest)
                    else navigateToAppointment(directAppointment)
                }

                isDirectly && canAccessTelemed() && !isTherapist() ->
                    navigateToAppointment(directAppointment)

                isDirectly && !canAccessTelemed() ->
                    navigateToAppointment(directAppointment)

                !isDirectly -> navigateToAppointmentStatus(
                    AppointmentStatusParams(initParams.subscription, canAccessTelemed())
                )

            }
        }.doOnError {
            handleLoadError(it)
        }.include()
    }

    private fun handleLoadError(error: Throwable) {
        // Unlike a start conflict, any load failure, including one from isActive, leaves the user
        // on this screen in Error, where reload can retry.
        state.value = ScreenContentState.Error
        Logger2.e(error)
    }

}
