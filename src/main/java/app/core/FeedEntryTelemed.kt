/*
 * Holds one telemedicine consultation entry of a feed: its dates, chat and consultation ids,
 * doctor, status, reason and related document ids. It implements java.io.Serializable, so every
 * property value, including each element of documents, must itself be serializable.
 */
package app.core

import com.core.team.renins.domain.feature.ActivityStatus
import java.io.Serializable
import java.time.ZonedDateTime

data class FeedEntryTelemed(
    val calculatedDateStart: ZonedDateTime,
    val chatId: String,
    val consultationId: String,
    val desiredStartDate: ZonedDateTime?,
    val doctorId: String,
    val doctorSpeciality: FeedDoctorSpeciality,
    val documents: List<Any?>?,
    val isUrgent: Boolean?,
    val issueNumber: String,
    val rate: Int?,
    val doctor: FeedDoctor?,
    val status: ActivityStatus,
    val reason: String,
    val conclusionId: String?,
    val questionForAnamnesis: Boolean,
    val healthCardFileId: String?,
    val offerId: String?,
    val extBeforeInterviewId: String,
    val appointment: Boolean
) : Serializable
