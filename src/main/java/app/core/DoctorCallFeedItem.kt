package app.core

import com.core.team.renins.domain.feature.ActivityStatus
import java.io.Serializable
import java.time.ZonedDateTime

/**
 * A home doctor call in the feed: where, the doctor's speciality, the status and the start of the
 * time range the user asked for.
 */
data class DoctorCallFeedItem(
    val address: String,
    val status: ActivityStatus,
    val desiredRangeStart: ZonedDateTime?,
    val doctorSpeciality: FeedDoctorSpeciality,
) : Serializable {
    /** The doctor the card names: the speciality of the doctor coming. */
    val doctor: FeedDoctorSpeciality get() = doctorSpeciality

    /** The date the card shows: the start of the desired range. */
    val date: ZonedDateTime? get() = desiredRangeStart
}
