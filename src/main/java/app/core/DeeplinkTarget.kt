/*
 * Models every place a deep link can lead as one sealed, serializable type. Targets that need no
 * input are objects. The rest are classes built from a Deeplink that copy the query parameters
 * they need into fields at construction. Most missing parameters become an empty string:
 * TypeTarget keeps null instead, and SourceTarget normalizes an empty value.
 */
package app.core

import java.io.Serializable

/**
 * Only the extracted strings are fields, since no constructor parameter is a property. Java
 * serialization of a target therefore never touches the Deeplink it was built from.
 */
sealed class DeeplinkTarget : Serializable {
    object MainTarget : DeeplinkTarget()
    object HomeTarget : DeeplinkTarget()
    object ChatTarget : DeeplinkTarget()
    object AccountTarget : DeeplinkTarget()
    object CatalogTarget : DeeplinkTarget()
    object SupportTarget : DeeplinkTarget()
    object FallbackTarget : DeeplinkTarget()
    object ProfileTarget : DeeplinkTarget()
    object HelpTarget : DeeplinkTarget()
    object ReviewsTarget : DeeplinkTarget()
    object SettingsTarget : DeeplinkTarget()
    object NotificationsTarget : DeeplinkTarget()
    object OrdersTarget : DeeplinkTarget()
    object CartTarget : DeeplinkTarget()

    /**
     * ConsultationTarget, ConsultationStatusTarget and ConsultationDetailTarget all read the same
     * consultationId key, so only the class tells them apart.
     */
    class ConsultationTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val consultationId: String = deeplink.queryParams["consultationId"] ?: ""
    }

    class DialogTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val dialogUuid: String = deeplink.queryParams["dialog_uuid"] ?: ""
    }

    /**
     * Reads dialog_uuid just as DialogTarget does, alongside specializationCode. Either value can
     * be empty on its own.
     */
    class SpecializationTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val specializationCode: String = deeplink.queryParams["specializationCode"] ?: ""
        val dialogUuid: String = deeplink.queryParams["dialog_uuid"] ?: ""
    }

    class AssistingTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val assistingId: String = deeplink.queryParams["assistingId"] ?: ""
        val freeAppointmentId: String = deeplink.queryParams["freeAppointmentId"] ?: ""
    }

    class SpecialityTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val specialityId: String = deeplink.queryParams["specialityId"] ?: ""
        val specialityName: String = deeplink.queryParams["specialityName"] ?: ""
    }

    class FileTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val fileId: String = deeplink.queryParams["fileId"] ?: ""
    }

    class CourseTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val courseId: String = deeplink.queryParams["courseId"] ?: ""
    }

    class QuestionTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val alias: String = deeplink.queryParams["alias"] ?: ""
        val questionType: String = deeplink.queryParams["questionType"] ?: ""
        val id: String = deeplink.queryParams["id"] ?: ""
    }

    class ConsultationStatusTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val consultationId: String = deeplink.queryParams["consultationId"] ?: ""
    }

    class ConsultationDetailTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val consultationId: String = deeplink.queryParams["consultationId"] ?: ""
    }

    /**
     * Null when the link has no type parameter; otherwise it holds TrackerType.normalizeType
     * applied to the raw value.
     */
    class TypeTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val type: String? = deeplink.queryParams["type"]?.let { TrackerType.normalizeType(it) }
    }

    /**
     * Never null: an absent internal_source is normalized from an empty string, so both paths go
     * through InternalSource.normalize.
     */
    class SourceTarget(deeplink: Deeplink) : DeeplinkTarget() {
        val internalSource: String =
            deeplink.queryParams["internal_source"]?.let { InternalSource.normalize(it) }
                ?: InternalSource.normalize("")
    }
}
