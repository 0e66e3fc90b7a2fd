package app.core

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached doctor speciality. Only the nullable flags and texts that the last schema keeps are
 * stored; the flags are INTEGER columns holding 0 or 1.
 */
@Entity(tableName = "DoctorSpecialityCacheTable")
data class VisitEntity(
    @PrimaryKey
    val id: String,
    val reninsCode: String?,
    val info: String?,
    val specialityName: String?,
    val consultAvailable: Boolean?,
    val askForPainScale: Boolean?
)
