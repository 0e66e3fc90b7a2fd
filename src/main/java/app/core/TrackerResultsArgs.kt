package app.core

/** The result screen's tracking: its id and its tracker's type. */
data class TrackerResultsArgs(val trackingId: String, val trackerType: String) : InitParams

typealias TrackerInteractor = TrackerResultsArgs

/** The result of an ended tracking: the health index ([score]) and its change ([description]). */
data class TrackerResultState(
    val title: String,
    val subtitle: String,
    val description: String,
    val score: Int,
    val primaryLabel: String,
    val secondaryLabel: String,
    val isPositive: Boolean,
    val primaryAction: () -> Unit,
    val secondaryAction: () -> Unit,
)
