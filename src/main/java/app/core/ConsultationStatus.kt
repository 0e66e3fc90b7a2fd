package app.core

import kotlinx.serialization.Serializable

/** Where a telemedicine consultation stands, as the consultation services send it. */
@Serializable
enum class ConsultationStatus {
    New,
    Registered,
    Confirmed,
    CanceledByOperator,
    CanceledByClient,
    Completed,
    InProgress,
    TransferredByClient,
    TransferredByOperator,
    Unknown;

    /** The name the services use. */
    val value: String get() = name
}

/** The feed entry's name for [ConsultationStatus]. */
typealias FeedEntryStatus = ConsultationStatus

/** The response's name for [ConsultationStatus]. */
typealias TelemedStatusDto = ConsultationStatus

/** The mapper's name for [ConsultationStatus]. */
typealias FeedTelemedStatus = ConsultationStatus

/** The status helpers' name for [ConsultationStatus]. */
typealias TelemedStatus = ConsultationStatus
