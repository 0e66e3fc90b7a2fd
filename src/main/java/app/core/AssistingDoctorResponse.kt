package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The treatment cycle's doctor as the assisting service sends it. */
@Serializable
@SerialName("data.assisting.service.AssistingDoctorResponse")
data class AssistingDoctorResponse(
    val id: String,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val specialities: List<@Serializable(with = DoctorSpecialityResponse4.Serializer::class) DoctorSpecialityResponse4>? = null,
    val doctorSpecializations: List<String>? = null,
    val specialization: String? = null,
    val institution: String? = null,
    val course: String? = null,
    val rating: DoctorRatingResponse? = null,
    val experienceTotalYears: Int = 0,
)

/** The assisting data's doctor, under the name the response names it by. */
typealias ChatResponse2 = AssistingDoctorResponse

/** A doctor's rating, as text, as the treatment cycle's doctor carries it. */
data class ChatSpecialityTitle(val value: String) : java.io.Serializable

/** [ResponseMapper16] as the doctor mapper names it. */
typealias DoctorSpecialityKmpModelMapper = ResponseMapper16
