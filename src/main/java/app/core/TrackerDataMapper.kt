/*
 * Packs TrackerMarkServiceInitParams into WorkManager Data under the fixed keys below and reads it
 * back again.
 */
package app.core

import androidx.work.Data
import java.time.ZonedDateTime

private const val KEY_TRACKER_ID = "KEY_TRACKER_ID"
private const val KEY_TRACKER_TYPE = "KEY_TRACKER_TYPE"
private const val KEY_TRACKER_DATE = "KEY_TRACKER_DATE"
private const val KEY_DATE_MARK = "KEY_DATE_MARK"

fun TrackerMarkServiceInitParams.toWorkData(): Data {
    return Data.Builder()
        .putString(KEY_TRACKER_ID, trackerId)
        .putString(KEY_TRACKER_TYPE, trackerType)
        .putString(KEY_TRACKER_DATE, DateFormatUtils.toIsoString(trackerDate))
        .putBoolean(KEY_DATE_MARK, mark == Decision.Positive)
        .build()
}

fun Data.toTrackerMarkServiceInitParams(): TrackerMarkServiceInitParams {
    // Missing id or type fails here with a NullPointerException, and the type is normalized before
    // use.
    val type = TrackerType.normalizeType(getString(KEY_TRACKER_TYPE)!!)
    return TrackerMarkServiceInitParams(
        trackerId = getString(KEY_TRACKER_ID)!!,
        trackerType = type,
        trackerDate = ZonedDateTime.parse(getString(KEY_TRACKER_DATE)),
        mark = if (getBoolean(KEY_DATE_MARK, false)) Decision.Positive else Decision.Negative
    )
}
