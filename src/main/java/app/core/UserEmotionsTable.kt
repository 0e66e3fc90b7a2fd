/*
 * Room maps each instance to one row of UserEmotionsTable, keyed by id; every other column is
 * nullable.
 */
package app.core

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

@Entity(tableName = "UserEmotionsTable")
data class UserEmotionsTable(
    @PrimaryKey
    val id: String,
    var userId: String?,
    var emotionId: Int?,
    val intensityId: Int?,
    val note: String?,
    val createDate: ZonedDateTime?
)
