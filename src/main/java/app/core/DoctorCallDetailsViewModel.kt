/*
 * Drives a doctor-call details screen: each resume fetches the call data for initParams.eventId
 * into one state flow, and a separate cancel flow first stores a consultation id and later cancels
 * it. Every state change goes through applyState, which overwrites only the fields passed as
 * non-null. Both loading and cancelling run through launchTask, with handlers that turn a failure
 * into the state's error message. The cancel in onScreenResumed uses whatever consultationId was
 * last stored by showError or reset.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class DoctorCallDetailsViewModel(
    private val initParams : DoctorCallDetailsInitParams,
    private val feedKmpRepository: FeedRepository,
    private val therapyInteractor: TherapyInteractor,
    private val doctorCallKmpRepository: DoctorCallRepository,
    private val feedDetailsScreenStarter: FeedDetailsStarter,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<BadErrorHandler>
    ) : LifecycleViewModel<DoctorCallDetailsState>(launchStarter, analyticsProvider, router, exceptionHandlers) {

    override val state: MutableStateFlow<DoctorCallDetailsState> =
        StateFactory.createState(DoctorCallDetailsState())

    /**
     * Passes an empty string, not null, because applyState treats null as "keep the current
     * value".
     */
    override fun reset() {
        applyState(
            consultationId = ""
        )
    }

    override fun resetSelection() {
        router.navigateTo(feedDetailsScreenStarter.getScreen())
    }

    /**
     * Stores the id that onScreenResumed later cancels and logs the start of the cancel flow.
     */
    override fun showError(consultationId: String){
        analyticsProvider.logEvent(
            AnalyticsEvent.ScheduleCancelStart("calldoc")
        )
        applyState(
            consultationId = consultationId
        )
    }

    fun handleCancelError(throwable: Throwable) {
        Logger.e(throwable)
        applyState(
            error = mapError(throwable).message
        )
    }


    override fun onResume(owner: LifecycleOwner) {
        loadItems()
    }

    override fun onScreenResumed() {
        // The steps run in order: cancel, mark planned, log, notify, go to root; a throw from the
        // cancel skips every later step.
        launchTask {
            doctorCallKmpRepository.cancelDoctorCall(
                id = state.value.consultationId
            )

            feedKmpRepository.updatePlanned(isPlanned = true)

            therapyInteractor.setPlannedSelected(
                isPlannedSelected = true
            )


            analyticsProvider.logEvent(
                AnalyticsEvent.ScheduleCancelDone("calldoc")
            )


            systemMessageNotifier.showMessage(
                message = resourcesProvider.getString(StringIds.doctor_call_cancelled),
                color = ColorResources.support_303
            )


            router.backToRoot()
        }
            .onSafeError(::handleCancelError)
            .execute()
    }

    fun handleLoadError(it: Throwable) {
        val mappedError = mapError(it)
        applyState(
            error = mappedError.message
        )
    }

    override fun loadItems() {
        // Clears any earlier error before fetching, so a retry does not keep showing the old
        // message.
        launchTask {
            applyState(
                error = ""
            )

            val result = doctorCallKmpRepository.fetchDoctorCallData(
                id = initParams.eventId
            )

            applyState(
                doctorCallResult = result
            )
        }
            .onSafeError(::handleLoadError)
            .onSafeFinally {
                hideLoading()
            }
            .execute()
    }

    override fun hideLoading() {
        applyState(
            loading = false
        )
    }

    /**
     * Each argument left null keeps the state's current value, so no field can be set to null
     * here. For example, applyState(error = "") clears only the error and keeps loading, result
     * and consultation id; the update block applies the copy to the latest value.
     */
    fun applyState(
        loading: Boolean? = null,
        error: String? = null,
        doctorCallResult: DoctorCallResult? = null,
        consultationId: String? = null
    ){
        state.update {
            it.copy(
                loading = loading ?: it.loading,
                error = error ?: it.error,
                doctorCallResult = doctorCallResult ?: it.doctorCallResult,
                consultationId = consultationId ?: it.consultationId
            )
        }
    }

    /**
     * Retry, refresh and loadData all reload the same call data; the describe flag is ignored.
     */
    override fun retry() = loadItems()

    override fun refresh() = loadItems()

    override fun loadData(describe: Boolean) = loadItems()

    override fun createState() = DoctorCallDetailsState()

    override fun handleEvent(popularQuestion: PopularQuestion) = Unit

    fun interface Factory2 {
        fun create(initParams : DoctorCallDetailsInitParams) : DoctorCallDetailsViewModel
    }
}
