/*
 * Screen state for useful habits; the defaults describe loading with no error, no habits and an
 * enabled start button.
 */
package app.core

data class UsefulHabitsState(
    val loading: Boolean = true,
    val error: String = "",
    val allHabits: Set<HabitTracker> = emptySet(),
    val activeHabits: Set<HabitTracker> = emptySet(),
    val startTrackersButtonEnabled: Boolean = true,
    val notificationsDisabledDialogShowed: Boolean = false,
)
