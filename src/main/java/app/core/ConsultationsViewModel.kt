/*
 * Drives the consultations list: on creation it either marks the state unauthorized or starts a
 * paged load for the current filter, and it reloads after a successful sign-in. Each loaded
 * consultation is kept by id while it is mapped to a presentation item, and that lookup later
 * decides which details screen a click opens. The state flow carries the authorized, refreshing
 * and filter values, while the events flow carries the latest paging snapshot. Each new load
 * cancels the previous job, so only one pager collection feeds the list.
 */
package app.core

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ConsultationsViewModel(
  analyticsProvider: AnalyticsProvider,
  router: Router,
  launchStarter: LaunchStarter,
  exceptionHandlers: List<ExceptionHandler>,
  private val clientGuestHandler: ClientGuestHandler,
  private val authInteractor: AuthInteractor,
  private val authStarter: AuthStarter,
  private val authFlowNextActionProvider: AuthFlowNextActionProvider,
  private val consultationsRepository: ConsultationsRepository,
  private val consultationMapper: ConsultationEventMapper,
  private val feedDetailsScreenStarter: FeedDetailsStarter,
  private val assistingStarter: AssistingStarter
) : BaseFeatureViewModel(
  analyticsProvider,
  router,
  launchStarter,
  exceptionHandlers
) {

  override val state = MutableStateFlow(ConsultationsUiState())

  override val events = MutableStateFlow<PagingData<EventPresentation>>(PagingData.empty())

  /**
   * Filled as pages are mapped and keyed by consultation id, so handleAction can find the details
   * behind a clicked item. Entries are never removed, so a reload overwrites them rather than
   * replacing the map.
   */
  private var itemsMap = mutableMapOf<String, ConsultationDetails>()

  /** The running pager collection, replaced on each load. */
  private var loadJob: Job? = null

  init {
    loadConsultations()
    observeAuthResults()
  }

  private fun observeAuthResults() {
    viewModelScope.launch {
      // A successful sign-in reloads, so the list replaces the unauthorized state without another
      // resume.
      clientGuestHandler.authResults().asEventFlow().collect {
        when (it) {
          AuthEvent.AuthSuccess -> loadConsultations()
          AuthEvent.AuthClosed -> clientGuestHandler.close()
          else -> Unit
        }
      }
    }
  }

  private fun loadConsultations() {

    // Without authorization, the authorized flag is set false and the method returns before any
    // pager is built.
    authInteractor.isAuthorized()
      .takeIf { it.not() }
      ?.let {
        updateState(authorized = false)
        return
      }

    // Cancelling first keeps an older pager, such as one for a previous filter, from overwriting
    // events after the new one starts.
    loadJob?.cancel()
    loadJob = viewModelScope.launch {
      // The filter is read once here, so updateState must run before this call for a new filter to
      // take effect. cachedIn ties the cached pages to this job's scope.
      val pagedFlow = consultationsRepository.getPager(state.value.consultationsFilter).flow
        .cachedIn(this)
      pagedFlow
        .map { source ->
          source.map {
            itemsMap[it.id] = it
            consultationMapper.toEventPresentation(consultation = it)
          }
        }
        .collect {
          // Every snapshot clears refreshing, so the flag set in onClose lasts until the next page
          // data arrives.
          updateState(authorized = true, refreshing = false)
          events.value = it
        }
    }
  }

  /** Shown before: the list loads again on return (e.g. without a consultation cancelled on its details). */
  private var shownBefore = false

  override fun onResume() {
    // The first resume follows the init load, so it only sets the flag. Later resumes reload.
    if (shownBefore) loadConsultations() else shownBefore = true
  }

  override fun onClose() {
    updateState(refreshing = true)
  }

  override fun onRetry() {
    router.navigateTo(authStarter.start(authFlowNextActionProvider.nextAction()))
  }

  /**
   * A null argument keeps the current value, so callers change only the fields they pass.
   */
  private fun updateState(
    authorized: Boolean? = null,
    consultationsFilter: ConsultationsFilter? = null,
    refreshing: Boolean? = null
  ) {
    state.update {
      it.copy(
        refreshing = refreshing ?: it.refreshing,
        authorized = authorized ?: it.authorized,
        consultationsFilter = consultationsFilter ?: it.consultationsFilter
      )
    }
  }

  override fun handleAction(event: EventPresentation) {
    @Suppress("IMPLICIT_CAST_TO_ANY")
    when (event.type) {
      EventType.Telemed -> "telemed"
      EventType.OfflineMed -> "consultation"
      EventType.Analysis -> "analysis"
      EventType.Examination -> "examination"
      EventType.DoctorCall -> "doctorCall"
      EventType.FollowUp -> "followUp"
      else -> null
    }?.also {
      analyticsProvider.track(AnalyticsEvent.MedcardEventClick(it, "events"))
    }

    // The screen is chosen from the stored consultation's type, not from event.type. An id that is
    // missing from the map falls to the else branch with an empty event id.
    when (itemsMap[event.id]?.consultationType) {
      ConsultationType.Telemed ->
        feedDetailsScreenStarter.openTelemed(
          TelemedDetailsInitParams(
            consultationId = itemsMap[event.id]!!.data.id,
            chatId = null
          )
        )
      ConsultationType.DoctorCall ->
        feedDetailsScreenStarter.openDoctorCall(
          DoctorCallDetailsInitParams(itemsMap[event.id]!!.data.id, true)
        )
      else -> {
        assistingStarter.open(
          AssistingPresenter(
            eventId = itemsMap[event.id]?.data?.id.orEmpty(),
            complaintType = ComplaintType.EMC
          )
        )
      }
    }.let {
      router.navigateTo(it)
    }
  }

  override fun handleIntent(consultationsFilter: ConsultationsFilter) {
    // Selecting the filter that is already active resets it to All, so picking the same filter
    // twice toggles it off.
    updateState(consultationsFilter = consultationsFilter.takeIf { it != state.value.consultationsFilter }
      ?: ConsultationsFilter.All)
    loadConsultations()
  }

  interface Factory {
    fun create(): ConsultationsViewModel
  }
}

/** The consultations tab's view model, under the name the medical card's pager uses. */
typealias ConsultationsViewModelImpl = ConsultationsViewModel
