package com.core.team.subscription.api.model

import kotlinx.serialization.Serializable

/**
 * A subscription's state as the backend sends it: Active until its end date, InActive after.
 */
@Serializable
enum class SubscriptionStatus {
    Active,
    InActive,
}
