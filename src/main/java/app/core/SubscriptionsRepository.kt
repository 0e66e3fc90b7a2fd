package app.core

/**
 * The user's subscriptions from the subscriptions service ([LocationService]): the subscriptions
 * (as [SubscriptionDto]), the trial state, whether a subscription covers a speciality, and
 * redeeming a business subscription's access code.
 */
class SubscriptionsRepository(
    private val api: LocationService,
) : SuspendingSource {

    override suspend fun fetchFirst(): List<SubscriptionDto> = getSubscriptions()

    override suspend fun fetchSecond(): List<SubscriptionDto> = getSubscriptions()

    /** Whether subscription [field1] lets the user consult a doctor of speciality [field2]. */
    override suspend fun fetchPair(field1: String?, field2: String?): Boolean =
        api.getSpecialitySubscription(field1, field2).canUseSpeciality

    override suspend fun fetchThird(): TrialStatusResponse = api.getTrialState()

    /** Redeems access code [field1] for the customer [field2] (last), [field3] (first), [field4] (middle name), born [field5]. */
    override suspend fun fetchQuint(field1: String?, field2: String?, field3: String?, field4: String?, field5: String?): Any? =
        api.postSubscriptionFromCode(
            SubscriptionCodeRequest(
                customerId = field1.orEmpty(),
                lastName = field2.orEmpty(),
                firstName = field3.orEmpty(),
                middleName = field4.orEmpty(),
                dateOfBirth = field5,
            )
        )

    suspend fun getSubscriptions(): List<SubscriptionDto> = api.getSubscriptions().data.map { it.toDto() }

    private fun SubscriptionResponse.toDto() = SubscriptionDto(
        productId = subscriptionTypeCode.orEmpty(),
        number = policyNumber,
        startDate = dateStart,
        endDate = dateEnd,
        status = status,
        subscriptionId = subscriptionId,
        subscriptionTypeCode = subscriptionTypeCode,
        policyId = policyInfoId,
        services = services,
        businessSubscriptionCompanyId = businessSubscriptionCompanyId,
    )
}
