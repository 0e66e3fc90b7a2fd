/*
 * Presenter for a consultation offer screen. Creating it runs onAttach, which loads the offer,
 * works out whether the user can book it, and publishes each step to viewState through
 * updateState. onDetach instead finds the offer's speciality and navigates to the telemed
 * appointment screen with a scheduled request. Failures in either go to onLoadError or
 * onScheduleError, which clear the matching loading flag.
 */
package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

typealias AppointmentViewModel = OfferDetailsViewModel

class OfferDetailsViewModel @AssistedInject constructor(
    @Assisted private val initParams: AppointmentParams,
    private val retailKmpRepository: OfferRepository,
    private val subscriptionsKmpRepository: SuspendingSource,
    private val authInteractor: AuthInteractor,
    private val telemedKmpRepository: TelemedKmpRepository,
    private val telemedAppointmentScreensStarter: TelemedScreensStarter,

    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : BaseScreenPresenterB<OfferDetailsState>(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * Starts from OfferDetailsState's default values.
     */
    override val viewState = MutableStateFlow(OfferDetailsState())

    /**
     * Loading begins as soon as the factory creates the instance, with no separate call needed.
     */
    init {
        onAttach()
    }

    @AssistedFactory
    interface Factory {
        fun create(params: AppointmentParams): OfferDetailsViewModel
    }

    /**
     * Error text comes from mapError and is stored in state, and initialLoading is cleared so the
     * screen leaves its loading state.
     */
    private fun onLoadError(it: Throwable) {
        val errorMessage = mapError(it).message()
        updateState(initialLoading = false, error = errorMessage)
        Logger.e(it)
    }

    /**
     * Only scheduleLoading is reset, and the error field keeps its value, so schedule failures
     * show no message.
     */
    private fun onScheduleError(it: Throwable) {
        Logger.e(it)
        updateState(scheduleLoading = false)
    }

    override fun onAttach() {
        launchSafely {
                // An empty error clears any message left by an earlier failed load.
                updateState(initialLoading = true, error = "")

                val offer = retailKmpRepository.getOfferById(initParams.productId(), initParams.specialityId())
                updateState(offer = offer)

                // The offer is published before availability is checked, and initialLoading drops
                // only after both. checkAvailability catches its own fetch failures, so fetchPair
                // errors never reach onLoadError.
                checkAvailability(offer)

                updateState(initialLoading = false)
            }
            .onError { onLoadError(it) }
            .start()
    }

    override fun onDetach() {
        launchSafely {
                updateState(scheduleLoading = true)

                // Matches by the loaded offer's specialityId. If the offer is missing or no
                // speciality matches, nothing navigates and the flag is just cleared at the end.
                telemedKmpRepository.getSpecialities()
                    .find { speciality -> speciality.id == viewState.value.offer?.product?.specialityId }
                    ?.toModel()
                    ?.let { uiSpeciality ->
                        val appointmentRequest = AppointmentRequest(
                            initParams.subscription(),
                            speciality = uiSpeciality,
                            appointmentMode = AppointmentMode.DIRECTLY,
                            appointmentRequestType = AppointmentRequest.AppointmentRequestTypes.TelemedScheduled
                        )

                        updateState(scheduleLoading = false)

                        router.navigateTo(telemedAppointmentScreensStarter.appointmentScreen(appointmentRequest))
                    }

                updateState(scheduleLoading = false)
            }
            .onError { onScheduleError(it) }
            .start()
    }

    /**
     * Logged out gives AVAILABLE_AFTER_LOGIN with no fetch, and logged in without a subscription
     * gives NOT_AVAILABLE. Otherwise fetchPair gets the subscription id and speciality id (empty
     * if absent); true maps to AVAILABLE, while false or any thrown error maps to NOT_AVAILABLE.
     */
    private suspend fun checkAvailability(offer: ConsultationOffer) {
        val subscription = initParams.subscription()
        var availability: AvailabilityStatus

        if (!authInteractor.isAuthorized) {
            availability = AvailabilityStatus.AVAILABLE_AFTER_LOGIN
        } else if (subscription == null) {
            availability = AvailabilityStatus.NOT_AVAILABLE
        } else {
            try {
                val hasFreeConsultation = subscriptionsKmpRepository.fetchPair(
                    subscription.subscriptionId,
                    offer.product?.specialityId.orEmpty()
                )

                availability = if (hasFreeConsultation) {
                    AvailabilityStatus.AVAILABLE
                } else {
                    AvailabilityStatus.NOT_AVAILABLE
                }
            } catch (_: Throwable) {
                availability = AvailabilityStatus.NOT_AVAILABLE
            }
        }

        updateState(specialityAvailability = availability)
    }

    // Only the given (non-null) values replace the current ones
    private fun updateState(
        initialLoading: Boolean? = null,
        scheduleLoading: Boolean? = null,
        error: String? = null,
        specialityAvailability: AvailabilityStatus? = null,
        offer: ConsultationOffer? = null
    ) {
        // update reruns its lambda if another writer changed the value meanwhile, so concurrent
        // calls keep each other's fields. Because null means keep, no field can be reset to null
        // here.
        viewState.update { current ->
            current.copy(
                initialLoading = initialLoading ?: current.initialLoading,
                scheduleLoading = scheduleLoading ?: current.scheduleLoading,
                error = error ?: current.error,
                specialityAvailability = specialityAvailability ?: current.specialityAvailability,
                offer = offer ?: current.offer
            )
        }
    }
}
