/*
 * Injects TrialExpiredFragment; its factory builds the component from the given dependencies.
 */
package app.core

interface SubscriptionComponent {
    fun inject(fragment: TrialExpiredFragment)
    companion object Factory2 {
        fun create(subscriptionDependencies: EventMarker): SubscriptionComponent {
            return SecondComponentFactory.builder().dependencies(subscriptionDependencies).build()
        }
    }
}
