package app.core

/**
 * Dates and times stay strings here; trackDates keys and values are untyped.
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
    val trackDates: Map<*, *>,
)
