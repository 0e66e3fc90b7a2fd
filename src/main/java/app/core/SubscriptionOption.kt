package app.core

import java.io.Serializable

/**
 * What the subscription selection screen hands to its navigator (see [NavigatorHolder.Navigator]).
 */
sealed class SubscriptionOption : Serializable {

    /** Nothing chosen yet; the screen forwards no selection while it holds this. */
    data object Default : SubscriptionOption()

    /** Go on without a subscription. */
    data object NoneSubscriptionOption : SubscriptionOption()

    companion object {
        /** The user has no subscription to choose from: the choice goes on without one. */
        val EmptySubscriptionOption: SubscriptionOption get() = NoneSubscriptionOption
    }

    /**
     * [subscription] was chosen. [isReplacing] is set when it was taken without the user choosing
     * (the only one): the next screen then replaces the selection screen instead of going on top.
     */
    data class PaidSubscriptionOption(
        val subscription: Subscription2,
        val isReplacing: Boolean,
    ) : SubscriptionOption() {
        val id: String get() = subscription.subscriptionId
        val plan: String get() = subscription.subscriptionId

        // The navigators read the replace flag under these names.
        val shouldReplace: Boolean get() = isReplacing
        val replaceScreen: Boolean get() = isReplacing
        val isRecurring: Boolean get() = isReplacing
    }
}
