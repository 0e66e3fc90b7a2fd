/*
 * Holds the parameters for starting a telemedicine video chat, with hand-written equality, hashing
 * and a text form covering all four properties.
 */
package app.core

class TelemedVideoChatInitParams(
    val callType: BookingRequest?,
    val telemedConsultationId: String?,
    val doctorPresentationModel: DoctorPresentationModel?,
    val chatId: String
) : InitParams {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TelemedVideoChatInitParams) return false

        // callType is compared by reference, so two distinct BookingRequest instances never count
        // as equal. The other fields use equals.
        if (callType !== other.callType) return false
        if (telemedConsultationId != other.telemedConsultationId) return false
        if (doctorPresentationModel != other.doctorPresentationModel) return false
        if (chatId != other.chatId) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode() on a null nullable value gives 0 in Kotlin. The four hashes are combined with
        // multiplier 31, so the same field values give the same hash.
        var result = callType.hashCode()
        result = 31 * result + telemedConsultationId.hashCode()
        result = 31 * result + doctorPresentationModel.hashCode()
        result = 31 * result + chatId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TelemedVideoChatInitParams(callType=$callType, telemedConsultationId=$telemedConsultationId, doctorPresentationModel=$doctorPresentationModel, chatId=$chatId)"
    }
}
