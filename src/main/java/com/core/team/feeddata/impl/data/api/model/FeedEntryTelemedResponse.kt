package com.core.team.feeddata.impl.data.api.model

import com.core.team.doctorcall.impl.data.api.doctorcall.model.DoctorSpecialityResponse
import com.core.team.renins.domain.feature.ActivityStatus
import com.google.gson.annotations.SerializedName
import app.core.FeedDoctorSpeciality
import app.core.FeedEntryTelemed
import app.core.FilesRepository
import java.time.ZonedDateTime

/**
 * Nullable fields may be absent in the JSON. The non-null ones (calculatedDateStart, chatId,
 * consultationId, isUrgent, questionForAnamnesis) pass to the domain object unchanged.
 */
internal data class FeedEntryTelemedResponse(
    @SerializedName("calculatedDateStart") val calculatedDateStart: ZonedDateTime,
    @SerializedName("chatId") val chatId: String,
    @SerializedName("consultationId") val consultationId: String,
    @SerializedName("desiredStartDate") val desiredStartDate: ZonedDateTime?,
    @SerializedName("doctorId") val doctorId: String?,
    @SerializedName("doctorSpeciality") val doctorSpeciality: DoctorSpecialityResponse?,
    @SerializedName("documents") val documents: List<FeedDocumentResponse>?,
    @SerializedName("isUrgent") val isUrgent: Boolean,
    @SerializedName("issueNumber") val issueNumber: String?,
    @SerializedName("rate") val rate: Int?,
    @SerializedName("status") val status: ActivityStatus?,
    @SerializedName("doctor") val doctor: FeedDoctorResponse?,
    @SerializedName("reasonDto") val reasonDto: ReasonResponse?,
    @SerializedName("conclusionId") val conclusionId: String?,
    @SerializedName("questionForAnamnesis") val questionForAnamnesis: Boolean,
    @SerializedName("healthCardFileId") val healthCardFileId: String?,
    @SerializedName("offerId") val offerId: String?,
    @SerializedName("extBeforeInterviewId") val extBeforeInterviewId: String?,
    @SerializedName("appointment") val appointment: Boolean?,
) {

    /**
     * A null doctorSpeciality still yields a FeedDoctorSpeciality, with id, name and info all
     * empty. Absent documents stay null, while an empty list maps to an empty list. rate,
     * conclusionId, healthCardFileId and offerId stay nullable. Example: status null and reasonDto
     * with a null description give status Unknown and reason "".
     */
    fun toDomain(filesRepository: FilesRepository) = FeedEntryTelemed(
        calculatedDateStart = calculatedDateStart,
        chatId = chatId,
        consultationId = consultationId,
        desiredStartDate = desiredStartDate,
        doctorId = doctorId ?: "",
        doctorSpeciality = FeedDoctorSpeciality(
            id = doctorSpeciality?.specialityId ?: "",
            name = doctorSpeciality?.specialityName ?: "",
            info = doctorSpeciality?.info ?: "",
        ),
        documents = documents?.map { it.toDomain() },
        isUrgent = isUrgent,
        issueNumber = issueNumber ?: "",
        rate = rate,
        doctor = doctor?.toDomain(filesRepository),
        status = status ?: ActivityStatus.Unknown,
        reason = reasonDto?.description ?: "",
        conclusionId = conclusionId,
        questionForAnamnesis = questionForAnamnesis,
        healthCardFileId = healthCardFileId,
        offerId = offerId,
        extBeforeInterviewId = extBeforeInterviewId ?: "",
        appointment = appointment ?: false,
    )
}
