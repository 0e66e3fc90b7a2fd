package app.core

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A status change of one drug taking event that waits to be sent. One row per event: a later
 * change of the same event replaces the earlier one.
 */
@Entity(tableName = "ChangeDrugTakingEventStatusTable")
data class ChangeDrugTakingEventStatus(
    @PrimaryKey
    val takingEventId: String,
    val newStatus: String
)
