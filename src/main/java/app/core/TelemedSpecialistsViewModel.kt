package app.core

import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.StateFlow

/** What the telemedicine specialists screen opens with. */
typealias SpecialistsArgs = TelemedSpecialistsParams

/** The request [TelemedSpecialistsModelFactory] builds its model from. */
typealias TelemedSpecialistsRequest = TelemedSpecialistsParams
typealias SpecialistsRequest = TelemedSpecialistsParams

/** The specialities screen's state: loading, the loaded [SpecialistList] or the error's message. */
sealed class SpecialistsState {
    class LoadingState(val isLoading: Boolean = true) : SpecialistsState()

    data class ContentState(val data: SpecialistList) : SpecialistsState() {
        val content: SpecialistList get() = data
    }

    class ErrorState(val message: String?) : SpecialistsState()
}

fun SpecialistsState.asContentState(): SpecialistsState.ContentState? = this as? SpecialistsState.ContentState

fun asSuccess(state: SpecialistsState): SpecialistsState.ContentState? = state.asContentState()

/**
 * The specialities screen's content: the paid offers, the specialities booked for a time, the
 * urgent ones (empty without a subscription that has telemedicine), and whether the urgent doctors
 * are on duty now, which puts their tab first.
 */
data class SpecialistList(
    val offersItems: List<ConsultationOffer>,
    val directSpecialities: List<SpecialityUiModel>,
    val urgentSpecialities: List<SpecialityUiModel>,
    val isUrgentDoctorsFirst: Boolean,
    val specialistLoading: Boolean = false,
)

/**
 * What the "not available" page opens with: the speciality nobody can be booked in now; its
 * [details] go to the support chat's prefilled message.
 */
data class NotAvailableDetails(val title: String) : InitParams {
    val details: String get() = title
}

/** The specialities screen's tabs, in the pager's page order. */
enum class SpecialistTab(@StringRes val titleRes: Int) {
    DIRECT_DOCTORS(TelemedStrings.telemed_tab_direct),
    URGENTLY_DOCTORS(TelemedStrings.telemed_tab_urgent),
}

/** The specialities screen's model, as the screen and its fragment take it. */
abstract class TelemedSpecialistsViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionPresenter>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {
    abstract fun getState(): StateFlow<SpecialistsState>
    abstract fun loadAll()
    abstract fun getSelectedTab(): Int
    abstract fun onOfferClicked(offer: ConsultationOffer)
    abstract fun onSpecialistClicked(specialist: SpecialityUiModel, type: AppointmentMode)
    abstract fun onTabSelected(tab: Int)
}
