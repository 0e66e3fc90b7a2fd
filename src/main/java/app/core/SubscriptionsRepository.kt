package app.core

/**
 * The user's subscriptions from the subscriptions service ([LocationService]): the subscriptions
 * (as [SubscriptionDto]), the trial state, whether a subscription covers a speciality, and
 * redeeming a business subscription's access code. Koin's serviceModule makes it (as
 * [PrimaryService]) with the session helper and the trial state's mapper, of which it calls none.
 */
class SubscriptionsRepository(
    private val api: ServiceSource,
    private val sessionHelper: SessionHelper,
    private val trialStateMapper: ResponseStatusMapper,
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

/** The subscriptions repository as serviceModule names it. */
typealias PrimaryService = SubscriptionsRepository

/** The subscriptions service as serviceModule names it. */
typealias ServiceSource = LocationService

/** The helper that serviceModule hands the subscriptions repository; nothing calls a member of it. */
class SessionHelper
