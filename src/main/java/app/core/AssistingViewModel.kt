package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class AssistingViewModel @AssistedInject constructor(
    @Assisted private val initParams: AssistingDetailInitParams,
    private val assistingKmpRepository: AppRouter,
    private val eventPresentationModelMapper: AssistingEventMapper,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : LaunchViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {
    private val state = MutableStateFlow(EventDetailsState())

    init {
        refresh()
    }

    override fun createState(): MutableStateFlow<EventDetailsState> {
        return state
    }

    @AssistedFactory
    fun interface Factory2 {
        fun create(initParams: AssistingDetailInitParams): AssistingViewModel
    }

    fun updateState(
        assistingEvent: EventPresentation? = null,
        loading: Boolean? = null,
        error: String? = null,
    ) {
        createState().update {
            it.copy(
                assistingEvent = assistingEvent ?: it.assistingEvent,
                loading = loading ?: it.loading,
                error = error ?: it.error
            )
        }
    }

    override fun refresh() {
        updateState(error = "")
        initParams.event?.let {
            updateState(assistingEvent = eventPresentationModelMapper.toAssistingModel(it), loading = false)
            return
        }
        initParams.eventId?.let {
            launchSafely {
                val event = assistingKmpRepository.getEvent(it)
                updateState(assistingEvent = eventPresentationModelMapper.toFreeAppointmentModel(event), loading = false)
            }.onError {
                val errorText = mapError(it).getText()
                updateState(loading = false, error = errorText)
            }.start()
        }
    }

}
