package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached drug taking event. The table keeps only its id, which the repository hands out as
 * the name.
 */
@Entity(tableName = "DrugTakingEventsTable")
data class DrugNameEntity(
    @PrimaryKey
    @ColumnInfo(name = "takingEventId")
    val name: String
)
