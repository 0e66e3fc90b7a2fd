package app.core

/**
 * Dates and times stay strings here; trackDates maps each day's date to its answer.
 */
data class TrackingKmpModel(
    val id: String,
    val type: String,
    val title: String,
    val subtitle: String,
    val notificationText: String,
    val questionDialog: String,
    val startDate: String,
    val duration: DaysDurationModel,
    val notificationTime: String,
    val trackDates: Map<String, Decision>,
)
