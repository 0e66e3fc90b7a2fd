/*
 * Models one consultation entry from the feed service as a kotlinx-serializable data class, and
 * gives it a second name through a typealias. Both names refer to the same class, so code using
 * either name gets the same serializer and fields.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial descriptor carries this serial name instead of the Kotlin class name; for example,
 * polymorphic serialization would use it as the type discriminator.
 */
@Serializable
@SerialName("data.feed.service.FeedEntryTelemedResponse")
data class FeedEntryTelemedResponse(
    val calculatedDateStart: String,
    val chatId: String,
    val consultationId: String,
    val desiredStartDate: String?,
    val doctorId: String?,
    val doctorSpeciality: DoctorSpecialityResponse?,
    val documents: List<FeedDocumentResponse>?,
    val isUrgent: Boolean,
    val issueNumber: String?,
    val rate: Int?,
    val status: ConsultationStatus?,
    val doctor: FeedDoctorResponse2?,
    val reasonDto: ReasonResponse?,
    val conclusionId: String?,
    val questionForAnamnesis: Boolean,
    val healthCardFileId: String?,
    val offerId: String?,
    val extBeforeInterviewId: String?,
    val appointment: Boolean?
)

/** The feed service's consultation entry, as the consultation-by-id call names it. */
typealias FeedEntryTelemedResponse3 = FeedEntryTelemedResponse
