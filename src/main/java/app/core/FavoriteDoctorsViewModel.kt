/*
 * Keeps the favorite doctors screen state in a MutableStateFlow and changes it only through
 * updateState, which merges non-null arguments into a copy. loadDoctors reads the repository
 * session, maps it to list items and wires onDoctorClicked as the click handler. onAction toggles
 * a doctor by favoriteId through addFavorite or removeFavorite, which call the repository, show a
 * system message and swap the matching item. Each coroutine is built with launchCoroutine, given
 * an onError handler (loadDoctors also gets onFinally) and then started.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class FavoriteDoctorsViewModel(
    private val favoriteDoctorsKmpRepository: FavoriteDoctorsRepository,
    private val selectSubscriptionStarter: ExchangeFactory,
    private val selectSubscriptionTelemedDoctorNavigator: SelectSubscriptionTelemedDoctorNavigator,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val systemMessageProvider: SystemMessageProvider,
    private val resourcesProvider: ResourcesProvider,
    private val doctorUiModelMapper: DoctorKmpMapper,
    private val doctorMapper: DoctorMapper,
    private val doctorSpecialityMapper: DoctorSpecialityMapper,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: @JvmSuppressWildcards List<ExceptionHandler>
) : BaseLaunchViewModel2<FavoriteDoctorsStateUi>(
    launchStarter, analyticsProvider, router, exceptionHandlers
) {

    /**
     * Replaced with a fresh flow each time a message is shown, so onCleared emits only into the
     * one from the latest message; with one buffer slot and DROP_OLDEST, tryEmit always succeeds.
     */
    private var actionEvents: MutableSharedFlow<Unit>? = null
    private val uiState = MutableStateFlow(FavoriteDoctorsStateUi())

    init {
        // Starts the first load at construction, showing the full loading indicator rather than
        // the refresh one.
        loadDoctors(initial = true)
    }

    override val state: MutableStateFlow<FavoriteDoctorsStateUi>
        get() = uiState

    override fun onResume(owner: LifecycleOwner) {
        // The reload runs only when the repository reports ready; setEnabled(false) is called
        // right after the load is launched.
        if (favoriteDoctorsKmpRepository.isReady()) {
            loadDoctors(initial = true)
            favoriteDoctorsKmpRepository.setEnabled(false)
        }
    }

    override fun loadData() {
        // initial = false sets refreshing instead of loading, so a pull-to-refresh keeps the
        // current list visible.
        loadDoctors(initial = false)
    }

    override fun release() {
        loadDoctors(initial = true)
    }

    override fun onAction(doctorItem: DoctorItem) {
        // Mutates the passed item in place: a null favoriteId means the action adds, so isAdd
        // becomes true and addFavorite runs.
        doctorItem.isAdd = doctorItem.doctor.favoriteId == null
        doctorItem.isLoading = false

        if (doctorItem.doctor.favoriteId == null) {
            addFavorite(doctorItem)
        } else {
            removeFavorite(doctorItem)
        }
    }

    private fun addFavorite(doctorItem: DoctorItem) {
        launchCoroutine {
            // Fails when the id cannot be converted or when specialities is null or empty; the
            // error goes to handleError with isAdd = false.
            val doctorId = doctorItem.doctor.doctorId.toIdString()
                ?: throw IllegalStateException("doctorId should not be null")
            val specialityId = doctorItem.doctor.specialities!!.first().id

            val favoriteId = favoriteDoctorsKmpRepository.submitRequest(
                doctorId = doctorId,
                specialityId = specialityId
            )

            actionEvents = MutableSharedFlow(
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
            systemMessageNotifier.show(
                message = resourcesProvider.getString(
                    CommonStrings.favorite_doctor_added
                ),
                color = ColorIds.support_303,
                duration = -1,
                actionEvents = actionEvents
            )

            // Matches by key; if nothing matches, oldItem is null and the map returns the list
            // unchanged, and a null list makes updateState keep the old items.
            val oldItem = uiState.value.favoriteItems?.firstOrNull {
                it is DoctorItem && it.key == doctorItem.key
            }
            // Carries the favoriteId returned by the repository, so the next onAction on this item
            // takes the remove path.
            val newItem = doctorItem.copy(
                doctor = doctorItem.doctor.copy(favoriteId = favoriteId),
                isAdd = true,
                isLoading = true
            )
            val list = uiState.value.favoriteItems?.map { item ->
                if (item == oldItem) {
                    newItem
                } else {
                    item
                }
            }
            updateState(favoriteItems = list)
        }.onError {
            handleError(it, isAdd = false, doctorItem = doctorItem)
        }.start()
    }

    private fun removeFavorite(doctorItem: DoctorItem) {
        launchCoroutine {
            // Safe to assert here only because onAction routes items with a non-null favoriteId to
            // this method.
            val favoriteId = doctorItem.doctor.favoriteId!!
            favoriteDoctorsKmpRepository.fetchToken(favoriteId)

            actionEvents = MutableSharedFlow(
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
            systemMessageNotifier.show(
                message = resourcesProvider.getString(
                    CommonStrings.favorite_doctor_deleted
                ),
                color = ColorIds.support_303,
                duration = -1,
                actionEvents = actionEvents
            )

            val oldItem = uiState.value.favoriteItems?.firstOrNull {
                it is DoctorItem && it.key == doctorItem.key
            }
            // Clearing favoriteId makes the next onAction on this item add it again.
            val newItem = doctorItem.copy(
                doctor = doctorItem.doctor.copy(favoriteId = null),
                isAdd = false,
                isLoading = true
            )
            val list = uiState.value.favoriteItems?.map { item ->
                if (item == oldItem) {
                    newItem
                } else {
                    item
                }
            }
            updateState(favoriteItems = list)
        }.onError {
            handleError(it, isAdd = true, doctorItem = doctorItem)
        }.start()
    }

    /**
     * Resets the item's flags in place rather than through uiState; the message is shown only when
     * the mapped error has one, while the error is always logged.
     */
    private fun handleError(e: Throwable, isAdd: Boolean, doctorItem: DoctorItem) {
        doctorItem.isAdd = isAdd
        doctorItem.isLoading = true
        mapError(e).message?.let {
            systemMessageProvider.showMessage(it)
        }
        LoggerInstance.error(e)
    }

    private fun loadDoctors(initial: Boolean) {
        launchCoroutine {
            // An empty string rather than null is passed for error, because updateState keeps the
            // old value for null; this clears any previous error.
            updateState(
                isLoading = initial,
                error = "",
                isRefreshing = !initial
            )

            val favoriteDoctors = favoriteDoctorsKmpRepository.getSession()
            val items = favoriteDoctors.toDoctorUiModels(
                doctorUiModelMapper,
                this@FavoriteDoctorsViewModel::onDoctorClicked
            )
            updateState(favoriteItems = items)
        }.onError {
            LoggerInstance.error(it)
            // Falls back to the generic try-later text when the mapped error has no message.
            updateState(error = mapError(it).message ?: resourcesProvider.getString(CommonStrings.error_message_try_later))
        }.onFinally {
            // Runs on success and failure, so both indicators are always cleared.
            updateState(
                isLoading = false,
                isRefreshing = false
            )
        }.start()
    }

    private fun onDoctorClicked(doctor: DoctorKmpModel) {
        launchCoroutine {
            // A null or empty specialities list throws here; onError then shows the mapped
            // message.
            val speciality = doctorSpecialityMapper.map(doctor.specialities!!.first())

            selectSubscriptionTelemedDoctorNavigator.setAppointmentRequest(AppointmentRequest(
                null,
                appointmentMode = AppointmentMode.DIRECTLY,
                appointmentRequestType = AppointmentRequest.AppointmentRequestTypes.FavoriteDoctors,
                speciality = speciality,
                doctor = doctorMapper.map(doctor)
            ))
            selectSubscriptionTelemedDoctorNavigator.setDoctorId(doctor.doctorId)

            router.navigateTo(selectSubscriptionStarter.newCall(selectSubscriptionTelemedDoctorNavigator))
        }.onError {
            LoggerInstance.error(it)
            // A null message leaves the previous error in place, since updateState ignores nulls.
            updateState(error = mapError(it).message)
        }.start()
    }

    /**
     * Null means keep the current value, so no field can be set to null here; for example,
     * updateState(isRefreshing = true) changes only refreshing.
     */
    private fun updateState(
        isLoading: Boolean? = null,
        error: String? = null,
        itemChangeNotification: Int? = null,
        isRefreshing: Boolean? = null,
        favoriteItems: List<ListItemUi>? = null,
    ) {
        uiState.update {
            it.copy(
                loading = isLoading ?: it.loading,
                error = error ?: it.error,
                itemChangeNotification = itemChangeNotification ?: it.itemChangeNotification,
                refreshing = isRefreshing ?: it.refreshing,
                favoriteItems = favoriteItems ?: it.favoriteItems
            )
        }
    }

    override fun onCleared() {
        // Emits into the last message's flow before the base cleanup runs.
        actionEvents?.tryEmit(Unit)

        super.onCleared()
    }

    interface Factory {
        fun create(): FavoriteDoctorsViewModel
    }
}
