/*
 * Immutable subscription record that implements java.io.Serializable. equals, hashCode and
 * toString are written by hand over all nine properties, so any new property must be added to all
 * three.
 */
package app.core

import com.core.team.subscription.api.model.SubscriptionStatus
import java.io.Serializable
import java.time.ZonedDateTime

class Subscription2(
    val subscriptionId: String,
    val subscriptionTypeCode: String?,
    val dateStart: ZonedDateTime,
    val dateEnd: ZonedDateTime,
    val status: SubscriptionStatus,
    val policyId: String?,
    val policyNumber: String?,
    val services: List<ServiceInfo>,
    val businessSubscriptionCompanyId: String?
) : Serializable {
    /**
     * Compares every property. ZonedDateTime equality also checks the zone, so the same instant
     * expressed in two different zones does not match. services uses List.equals, so order matters
     * and each ServiceInfo's own equals is used.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Subscription2) return false

        if (subscriptionId != other.subscriptionId) return false
        if (subscriptionTypeCode != other.subscriptionTypeCode) return false
        if (dateStart != other.dateStart) return false
        if (dateEnd != other.dateEnd) return false
        if (status != other.status) return false
        if (policyId != other.policyId) return false
        if (policyNumber != other.policyNumber) return false
        if (services != other.services) return false
        if (businessSubscriptionCompanyId != other.businessSubscriptionCompanyId) return false

        return true
    }

    /**
     * Uses the same 31-multiplier chain over the same properties as equals, so equal objects hash
     * alike. A null nullable property contributes 0.
     */
    override fun hashCode(): Int {
        var result = subscriptionId.hashCode()
        result = 31 * result + (subscriptionTypeCode?.hashCode() ?: 0)
        result = 31 * result + dateStart.hashCode()
        result = 31 * result + dateEnd.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (policyId?.hashCode() ?: 0)
        result = 31 * result + (policyNumber?.hashCode() ?: 0)
        result = 31 * result + services.hashCode()
        result = 31 * result + (businessSubscriptionCompanyId?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property in declaration order under the label Subscription.
     */
    override fun toString(): String {
        return "Subscription(subscriptionId=$subscriptionId, subscriptionTypeCode=$subscriptionTypeCode, dateStart=$dateStart, dateEnd=$dateEnd, status=$status, policyId=$policyId, policyNumber=$policyNumber, services=$services, businessSubscriptionCompanyId=$businessSubscriptionCompanyId)"
    }
}
