package com.core.team.subscription.api.model

/**
 * A service's state within a subscription: Active while the subscription covers it, InActive
 * after.
 */
enum class ServiceStatus {
    Active,
    InActive,
}
