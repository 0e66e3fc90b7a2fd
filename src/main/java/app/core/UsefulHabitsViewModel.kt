/*
 * Drives a habit-tracking screen: it loads the user's allowed trackers, lets the user toggle which
 * are active, saves reminders for the active ones, and then replaces the screen with a thank-you
 * page. Screen state is one MutableStateFlow, and setState changes it by merging its non-null
 * arguments into a copy. setLoading arms the isActive flag, and the next setVisible consumes it to
 * choose the with-permission or without-permission thank-you page. setRefreshing saves the
 * reminders and then either opens the permission page at once or raises the notifications-disabled
 * dialog flag, which onStop clears again.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.time.ZonedDateTime

class UsefulHabitsViewModel(
	private val systemMessageNotifier: SystemMessageNotifier,
	private val trackerKmpRepository: TrackerRepository,
	private val thankYouPageStarter: ThankYouPageStarter,
	private val hostManager: HostManager,
	private val resourcesProvider: ResourcesProvider,
	private val healthTestsScreenStarter: HealthTestsStarter,
	analyticsProvider: AnalyticsProvider,
	router: ScreenRouter,
	launchStarter: LaunchStarter,
	exceptionHandlers: List<ExceptionHandler>,
) : BaseLifecycleScreenPresenter(
	analyticsProvider,
	router,
	launchStarter,
	exceptionHandlers
) {

	/**
	 * Set by setLoading and consumed once by setVisible, so a resume acts only once after
	 * each setLoading(true).
	 */
	private var isActive: Boolean = false

	override val state: MutableStateFlow<UsefulHabitsState> = MutableStateFlow(
		UsefulHabitsState()
	)

	/**
	 * Loading begins as soon as the view model is built, and the open event is tracked once per
	 * instance.
	 */
	init {
		onStart()
		analyticsProvider.track(AnalyticsEvent.HabitTrackingOpen)
	}

	override fun updateItem(
		item: HabitTracker,
		enable: Boolean
	) {
		// The button stays enabled when enabling, or when some habit other than item remains
		// active. Example: with {A, B} active, disabling A leaves B, so the result is true; with
		// {A} active, disabling A gives false.
		val startTrackersButtonEnabled = enable || state.value.activeHabits.any {
			it != item
		}

		// Membership alone decides the toggle; enable only feeds the button flag.
		if (state.value.activeHabits.contains(item)) {
			setState(
				activeHabits = state.value.activeHabits.filter {
					it != item
				}.toSet(),
				startTrackersButtonEnabled = startTrackersButtonEnabled
			)
		} else {
			setState(
				activeHabits = state.value.activeHabits + item,
				startTrackersButtonEnabled = startTrackersButtonEnabled
			)
		}
	}

	override fun setLoading(loading: Boolean) {
		isActive = loading
	}

	override fun setRefreshing(refreshing: Boolean) {
		launchTask {
			// The button is disabled while the save runs.
			setState(startTrackersButtonEnabled = false)

			// Each active habit yields one reminder dated now, with period
			// DaysDurationModel.TwentyOne and a time of today at 18:00:00 in the system default
			// zone, written as an ISO offset date-time string.
			val reminders: List<ReminderRequest> = state.value.activeHabits.map { tracker ->
				ReminderRequest(
					trackingId = tracker.id,
					reminderDate = ZonedDateTime.now().toOffsetDateTime().toString(),
					period = DaysDurationModel.TwentyOne,
					time = ZonedDateTime.now().withHour(18).withMinute(0).withSecond(0).withNano(0)
						.toOffsetDateTime().toString()
				)
			}

			trackerKmpRepository.saveTrackers(
				trackers = reminders
			)

			// Start events are tracked only after saveTrackers returns, so a save that throws
			// sends none of them.
			reminders.forEach { reminderRequest ->
				analyticsProvider.track(AnalyticsEvent.HabitTrackingStart(reminderRequest.trackingId))
			}
			// When true, the thank-you page opens now; when false, the flag asks the UI to show
			// the notifications-disabled dialog instead.
			if (refreshing) {
				showPermissionDialog()
			} else {
				setState(notificationsDisabledDialogShowed = true)
			}
		}.onError(
			::onSaveError
		).onFinally {
			// Re-enables the button through onFinally once the save attempt ends.
			onSaveSuccess()
		}.execute()
	}

	fun showPermissionDialog() {
		analyticsProvider.track(AnalyticsEvent.HabitTrackingPushY)

		val chatCard = ChatCard(
			imageDrawableRes = R.drawable.ic_aids,
			title = resourcesProvider.getString(R.string.notifications_set_with_permission_title),
			body = resourcesProvider.getString(R.string.notifications_set_with_permission_subtitle),
			mainButtonText = resourcesProvider.getString(R.string.dialog_good_button_text)
		)

		val analyticsEvent = AnalyticsEvent.HabitTrackingDone(isAllowed = true)

		// The next and close buttons both lead to the same health-tests destination.
		val nextNextActionType = ButtonModels.ButtonModel(healthTestsScreenStarter.forUser())
		val closeNextActionType = ButtonModels.ButtonModel(healthTestsScreenStarter.forUser())

		val params = ThankYouPageInitParams(
			stepInfoList = listOf(chatCard),
			analyticsEventNavigateNextScreen = analyticsEvent,
			nextNextActionType = nextNextActionType,
			closeNextActionType = closeNextActionType
		)

		router.replaceCurrent(thankYouPageStarter.createDestination(params))
	}

	/**
	 * A load failure clears the loading flag and keeps the mapped message in state, while
	 * onSaveError only shows a passing message and leaves state alone.
	 */
	private fun onLoadError(it: Throwable) {
		Logger.e(it)
		setState(
			loading = false,
			error = mapError(it).message
		)
	}

	private fun onSaveError(it: Throwable) {
		Logger.e(it)
		systemMessageNotifier.showMessage(
			message = mapError(it).message,
			color = ColorResources.support_104,
			-1
		)
	}


	override fun setVisible(visible: Boolean) {
		if (!isActive) return
		isActive = false

		// True leads to the with-permission page; false leads to the without-permission page
		// through onRefresh.
		if (visible) {
			showPermissionDialog()
		} else {
			onRefresh()
		}
	}

	override fun onStart() {
		launchTask {
			// The error is passed as "" rather than null, because setState keeps the old value for
			// null and would leave an earlier error showing.
			setState(loading = true, error = "")

			// Every allowed tracking goes into both allHabits and activeHabits, so all habits
			// start selected; toSet drops entries that compare equal.
			val trackings = trackerKmpRepository.loadPersonalTrackers()
				.allowedTrackings
				.map { HabitTracker.create(hostManager, it) }
				.toSet()

			setState(
				loading = false,
				allHabits = trackings,
				activeHabits = trackings,
				startTrackersButtonEnabled = true
			)
		}.onError(::onLoadError).execute()
	}

	override fun onStop() {
		// Clearing the flag keeps the dialog from staying raised after the screen stops.
		setState(notificationsDisabledDialogShowed = false)
	}

	private fun onSaveSuccess() {
		setState(startTrackersButtonEnabled = true)
	}

	/**
	 * Mirrors showPermissionDialog, but uses the without-permission texts and isAllowed = false.
	 */
	override fun onRefresh() {
		analyticsProvider.track(AnalyticsEvent.HabitTrackingPushN)
		val chatCard = ChatCard(
			imageDrawableRes = R.drawable.ic_aids,
			title = resourcesProvider.getString(R.string.notifications_set_without_permission_title),
			body = resourcesProvider.getString(R.string.notifications_set_without_permission_subtitle),
			mainButtonText = resourcesProvider.getString(R.string.dialog_good_button_text)
		)

		val analyticsEvent = AnalyticsEvent.HabitTrackingDone(isAllowed = false)

		val nextNextActionType = ButtonModels.ButtonModel(healthTestsScreenStarter.forUser())
		val closeNextActionType = ButtonModels.ButtonModel(healthTestsScreenStarter.forUser())

		val params = ThankYouPageInitParams(
			stepInfoList = listOf(chatCard),
			analyticsEventNavigateNextScreen = analyticsEvent,
			nextNextActionType = nextNextActionType,
			closeNextActionType = closeNextActionType
		)

		router.replaceCurrent(thankYouPageStarter.createDestination(params))
	}

	/**
	 * A null argument means "keep the current value", so no field can be set to null here; update
	 * applies the copy atomically to the flow.
	 */
	private fun setState(
		loading: Boolean? = null,
		error: String? = null,
		allHabits: Set<HabitTracker>? = null,
		activeHabits: Set<HabitTracker>? = null,
		startTrackersButtonEnabled: Boolean? = null,
		notificationsDisabledDialogShowed: Boolean? = null,
	) {
		state.update { oldState ->
			oldState.copy(
				loading = loading ?: oldState.loading,
				error = error ?: oldState.error,
				allHabits = allHabits ?: oldState.allHabits,
				activeHabits = activeHabits ?: oldState.activeHabits,
				startTrackersButtonEnabled = startTrackersButtonEnabled
					?: oldState.startTrackersButtonEnabled,
				notificationsDisabledDialogShowed = notificationsDisabledDialogShowed
					?: oldState.notificationsDisabledDialogShowed
			)
		}
	}

	/**
	 * Creates UsefulHabitsViewModel instances with no arguments, so the implementation supplies
	 * the dependencies.
	 */
	interface Factory {
		fun create(): UsefulHabitsViewModel
	}

}
