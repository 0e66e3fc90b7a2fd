/*
 * Reduces telemedicine feed entries to app-level values: status checks for finished and expired
 * entries, a one-to-one status conversion to ActivityStatus, and display models for the entry's
 * doctor and speciality. Each function reads only the receiver it is called on, and none keeps
 * state.
 */
package app.core

import com.core.team.renins.domain.feature.ActivityStatus
import java.time.ZonedDateTime

/**
 * Cancellation by either side or completion counts as finished, while transferred, in-progress,
 * new, registered and confirmed entries do not.
 */
internal fun FeedEntryTelemedKmpModel.isFinished(): Boolean =
    status == TelemedStatus.CanceledByClient ||
            status == TelemedStatus.CanceledByOperator ||
            status == TelemedStatus.Completed

/**
 * Completed is always expired; a Confirmed entry expires once now passes its desired start, so a
 * start one hour ago gives true, and a null start gives false.
 */
internal fun FeedEntryTelemedKmpModel.isExpired(): Boolean =
    status == TelemedStatus.Completed ||
            desiredStartDate?.let { status == TelemedStatus.Confirmed && ZonedDateTime.now() > it.parseZonedDateTime() } ?: false

/**
 * Statuses without a same-named case here fall through to Unknown.
 */
fun TelemedStatus.toActivityStatus(): ActivityStatus = when (this) {
    TelemedStatus.New -> ActivityStatus.New
    TelemedStatus.Registered -> ActivityStatus.Registered
    TelemedStatus.Confirmed -> ActivityStatus.Confirmed
    TelemedStatus.CanceledByOperator -> ActivityStatus.CanceledByOperator
    TelemedStatus.CanceledByClient -> ActivityStatus.CanceledByClient
    TelemedStatus.Completed -> ActivityStatus.Completed
    TelemedStatus.InProgress -> ActivityStatus.InProgress
    TelemedStatus.TransferredByClient -> ActivityStatus.TransferredByClient
    TelemedStatus.TransferredByOperator -> ActivityStatus.TransferredByOperator
    else -> ActivityStatus.Unknown
}

/**
 * With no doctor, all fields are null except experience and review count, which become 0. The feed
 * sends no position or description.
 */
fun FeedEntryTelemedKmpModel.toDoctorModel(): DoctorModel = DoctorModel(
    doctorId,
    doctor?.firstName,
    doctor?.lastName,
    doctor?.middleName,
    doctor?.avatar,
    position = null,
    description = null,
    rating = doctor?.rating?.let { DoctorRating(it.rating) },
    experience = doctor?.experienceTotalYears ?: 0,
    reviewCount = doctor?.commentsCount ?: 0,
    specialityName = doctorSpeciality.specialityName,
)

/**
 * Every mapped speciality starts unselected.
 */
public fun FeedDoctorSpeciality2.toModel(): AssistingDoctorSpeciality = AssistingDoctorSpeciality(
    id = specialityId,
    name = specialityName,
    isSelected = false
)
