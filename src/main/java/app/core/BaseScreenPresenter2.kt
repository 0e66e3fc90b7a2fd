package app.core

import androidx.lifecycle.DefaultLifecycleObserver

// Base class declaring the screen's states and the handlers for its user actions.
abstract class BaseScreenPresenter2
/**
 * Dependencies go straight to BaseViewModel; this class keeps none of its own. As a
 * DefaultLifecycleObserver it gets lifecycle callbacks once registered with an owner.
 */
constructor(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsApi,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
    launchStarter = launchStarter,
    analyticsApi = analyticsProvider,
    exceptionHandlers = exceptionHandlers,
    router = router
), DefaultLifecycleObserver, ScreenEvents {

    // Subclasses must supply every one of these states, since none has a default.
    abstract val doctorsState: ScreenState

    abstract val specialitiesState: ScreenState

    abstract val appointmentsState: ScreenState

    abstract val reviewsState: ScreenState

    abstract val profileState: ScreenState

    abstract val filesState: ScreenState

    abstract val scheduleState: ScreenState

    abstract val paymentState: ScreenState

    abstract val historyState: ScreenState

    abstract val cardsState: ScreenState

    abstract val searchState: ScreenState

    abstract val filterState: ScreenState

    abstract val chatState: ScreenState

    abstract val notesState: ScreenState

    abstract val settingsState: ScreenState

    // Each ScreenEvents handler is re-declared abstract, so every subclass must implement all of
    // them.
    abstract override fun onRefresh()

    abstract override fun onRetry()

    abstract override fun onBackClicked()

    abstract override fun onSubmit()

    abstract override fun onItemSelected(item: ChatMessageDomainModel)

    abstract override fun onFilterApplied(file: DownloadedFile)

    abstract override fun onLoadMore()

    abstract override fun onClear()

    abstract override fun onSearchQueryChanged(query: String)

    abstract override fun onPairSelected(key: Pair<*, *>, range: String)

    abstract override fun onDismiss()

    abstract override fun onBookingConfirmed(
        timeSlot: BookingRequest,
        profile: DoctorPresentationModel
    )

    abstract override fun onOptionSelected(optionModel: ChatEvent)

    abstract override fun onItemClicked(path: ChatItem)

    abstract override fun onItemLongClicked(item: ChatItem)

    abstract override fun onReset()

    abstract override fun setLoading(isLoading: Boolean)

    abstract override fun onAttachedView()

    abstract override fun onDetachedView()

    abstract override fun onPermissionsGranted()

    abstract override fun onItemRemoved(item: ChatItem)
}
