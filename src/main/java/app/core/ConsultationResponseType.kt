package app.core

import kotlinx.serialization.Serializable

/** A consultation's kind as the consultations service sends it ([ConsultationMapper] maps it). */
@Serializable
enum class ConsultationResponseType {
    Consultation,
    Telemed,
    Analysis,
    Examination,
    DoctorCall,
}
