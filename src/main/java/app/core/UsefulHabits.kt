/*
 * Habit content item with a lifecycle status and icon, where both day counters default to zero.
 */
package app.core

data class UsefulHabits(
    val title: String,
    val description: String,
    val type: String,
    val status: LifecycleState,
    val iconUrl: String,
    val countDayMarked: Int = 0,
    val countDayTotal: Int = 0
) : ContentItem()
