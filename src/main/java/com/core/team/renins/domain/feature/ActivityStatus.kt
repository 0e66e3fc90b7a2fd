package com.core.team.renins.domain.feature

/**
 * The status of a feed activity (a consultation or a doctor call), as the feed service names it.
 * Gson reads it by constant name; a status the app doesn't know maps to [Unknown] in the mappers.
 */
enum class ActivityStatus {
    New,
    Registered,
    Confirmed,
    CanceledByOperator,
    CanceledByClient,
    Completed,
    InProgress,
    TransferredByClient,
    TransferredByOperator,
    Unknown,
}
