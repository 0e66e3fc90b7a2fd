/*
 * Room row for a chat message, with optional file data stored as columns prefixed chatFileData.
 */
package app.core

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "UndeliveredMessageTable")
data class UndeliveredMessageTable(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    var chatId: String? = null,
    var traceId: String? = null,
    val message: String?,
    val type: String?,
    @Embedded(prefix = "chatFileData")
    val chatFileData: ChatFileData?
)
