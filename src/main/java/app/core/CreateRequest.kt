package app.core

/** A new home doctor call: a paid one ([newRequest]) or one on the policy [newPolicyId]. */
data class CreateRequest(
    val newRequest: Boolean,
    val newPolicyId: String?,
    val comment: String?,
)

/** The price list's row: [price] in [currency]. */
data class CostItem(
    val name: String,
    val price: Int,
    val description: String?,
    val currency: String = "₽",
)

/** Turns a new call into the service's request. */
class DoctorCallRequestMapper {
    fun map(request: CreateRequest): NewDoctorCallRequest = NewDoctorCallRequest(
        pndType = request.newRequest,
        policyId = request.newPolicyId,
        isSickLeaveRequired = null,
    )
}
