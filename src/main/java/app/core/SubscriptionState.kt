/*
 * Models subscriptions as either empty or loaded, where loaded holds an immutable list of items
 * with a title, an optional policy number, an expiry and an id.
 */
package app.core

import androidx.compose.runtime.Stable
import com.google.common.collect.ImmutableList

sealed class SubscriptionState {
    object Empty : SubscriptionState()

    @Stable
    class Loaded(val subscriptions: ImmutableList<SubscriptionItem>) : SubscriptionState() {
        data class SubscriptionItem(
                val title: String,
                val policyNumber: String?,
                val expiredAt: String,
                val subscriptionId: String
        )
    }
}
