/*
 * Base class for review screen view models. It passes its dependencies up to BaseViewModel, offers
 * a launch helper over launchSafely, and declares the UI hooks that subclasses must supply. The
 * "your data" handlers at the bottom have no logic of their own: each one forwards straight to one
 * abstract hook, so the subclass decides what every event does.
 */
package app.core

import java.time.ZonedDateTime
import kotlinx.coroutines.flow.StateFlow

abstract class BaseReviewsViewModel(
	analyticsProvider: AnalyticsProvider,
	router: ScreenRouter,
	launchStarter: LaunchStarter,
	exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
	analyticsProvider = analyticsProvider,
	router = router,
	launchStarter = launchStarter,
	exceptionHandlers = exceptionHandlers
) {
	abstract val uiState: StateFlow<YourDataState>

	abstract fun onRetry()

	/**
	 * Hands the block to launchSafely and returns its LaunchRequest unchanged; the block runs with
	 * a CoroutineScope receiver.
	 */
	fun launch(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit): LaunchRequest = launchSafely(block = block)

	abstract fun onDateSelected(date: ZonedDateTime)

	abstract fun onDismiss()

	abstract fun onConfirm()

	abstract fun navigateTo(route: String)

	abstract fun showError(message: String)

	abstract fun showMessage(message: String)

	// What the "your data" screen sends.
	fun onLastNameChanged(name: String) = showMessage(name)
	fun onFirstNameChanged(name: String) = showError(name)
	fun onMiddleNameChanged(name: String) = navigateTo(name)
	fun onBirthdayClicked() = onRetry()
	fun onDatePickerShown() = onDismiss()
	fun onContinueButtonClicked() = onConfirm()
}
