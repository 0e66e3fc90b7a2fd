/*
 * Passes a subscription and a speciality code as init parameters, with value equality and hashing
 * over both fields.
 */
package app.core

class AppGuideSubscriptionInitParams(
    val subscription: Subscription2,
    val specialityCode: String,
) : InitParams {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppGuideSubscriptionInitParams) return false

        if (subscription != other.subscription) return false
        if (specialityCode != other.specialityCode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subscription.hashCode()
        // Uses the usual 31 multiplier, so two objects that are equal under equals also get the
        // same hash.
        result = 31 * result + specialityCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppGuideCheckSubscriptionInitParams(" +
                "subscription=$subscription, " +
                "specialityCode=$specialityCode)"
    }
}
