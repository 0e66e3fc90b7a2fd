/*
 * Converts subscription DTOs from the repository into Subscription2 models and picks the one to
 * show as current. fetchSubscriptions maps the whole list from fetchFirst. getActiveSubscription
 * maps the list from fetchSecond, drops InActive entries, prefers Active ones, and takes the
 * latest end date within the chosen group. Every conversion parses both dates, so one malformed
 * DTO makes the whole call throw.
 */
package app.core

import com.core.team.subscription.api.model.ServiceStatus
import com.core.team.subscription.api.model.SubscriptionStatus
import java.time.ZonedDateTime

class SubscriptionService(
    private val subscriptionRepository: SuspendingSource
) : SubscriptionSource {
    override suspend fun fetchSubscriptions(): List<Subscription2> {
        return subscriptionRepository.fetchFirst().map { sub ->
            toSubscription(sub)
        }
    }

    /**
     * Example: Active subscriptions ending at t1 < t2, plus one with another non-InActive status
     * ending at t3 > t2, gives the Active one ending at t2. The other statuses are used only when
     * no Active entry exists.
     */
    override suspend fun getActiveSubscription(): Subscription2? {
        val subscriptions = subscriptionRepository.fetchSecond().map { sub ->
            toSubscription(sub)
        }.filter { sub -> sub.status != SubscriptionStatus.InActive }

        val groupByStatus = subscriptions.groupBy { sub ->
            sub.status == SubscriptionStatus.Active
        }
        // An empty list after filtering leaves both groups missing, so the result is null.
        return groupByStatus[true]?.maxByOrNull(Subscription2::dateEnd)
            ?: groupByStatus[false]?.maxByOrNull(Subscription2::dateEnd)
    }

    /**
     * The status is the backend's (Active until the end date, InActive after). ZonedDateTime.parse
     * throws if either date string is not ISO zoned format.
     */
    private fun toSubscription(dto: SubscriptionDto): Subscription2 = Subscription2(
        subscriptionId = dto.subscriptionId,
        subscriptionTypeCode = dto.subscriptionTypeCode,
        dateStart = ZonedDateTime.parse(dto.dateStart),
        dateEnd = ZonedDateTime.parse(dto.dateEnd),
        status = dto.status,
        policyId = dto.policyId,
        policyNumber = dto.policyNumber,
        services = dto.services.map { service ->
            ServiceInfo(
                service.name,
                ServiceStatus.Active,
                when (service.type.code) {
                    // Unknown type codes fall to Other instead of failing. Every mapped service
                    // gets ServiceStatus.Active, whatever the DTO holds.
                    ServiceType.Polyclinic.code -> ServiceCategory.Polyclinic
                    ServiceType.DoctorCall.code -> ServiceCategory.DoctorCall
                    ServiceType.Emergency.code -> ServiceCategory.Emergency
                    ServiceType.Stomatology.code -> ServiceCategory.Stomatology
                    ServiceType.Hospitalization.code -> ServiceCategory.Hospitalization
                    ServiceType.Telemedicine.code -> ServiceCategory.Telemedicine
                    ServiceType.Ambulance.code -> ServiceCategory.Ambulance
                    else -> ServiceCategory.Other
                },
                service.description
            )
        },
        businessSubscriptionCompanyId = dto.businessSubscriptionCompanyId
    )
}
