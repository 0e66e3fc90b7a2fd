/*
 * Callable taking a nullable SubscriptionOption; invoke goes through handleSubscriptionSelected to
 * the receiver's onSubscriptionSelected, and a null selection is passed on unchanged as the
 * option.
 */
package app.core

class OnSubscriptionSelectedFunction(private val receiver: BaseChatScreen) : Function1<SubscriptionOption?, Unit> {
    public override operator fun invoke(selected: SubscriptionOption?) {
        handleSubscriptionSelected(selected)
    }

    public fun handleSubscriptionSelected(subscription: SubscriptionOption?) {
        return receiver.onSubscriptionSelected(option = subscription)
    }
}
