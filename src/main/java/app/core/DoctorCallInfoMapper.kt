/*
 * Converts a DoctorCallInfoResponse into the DoctorCallInfo model in one map call by copying its
 * fields across.
 */
package app.core

class DoctorCallInfoMapper {

    fun map(doctorCallInfoResponse: DoctorCallInfoResponse): DoctorCallInfo {

        // Each cost entry becomes a CostItem, time intervals keep only their name, and a null
        // includedInSubscription becomes empty through orEmpty.
        return DoctorCallInfo(
            specialty = doctorCallInfoResponse.specialty,
            minCost = doctorCallInfoResponse.minCost,
            costs = doctorCallInfoResponse.costs.map { costItem ->
                CostItem(
                    name = costItem.name,
                    price = costItem.price,
                    description = costItem.description
                )
            },
            time = doctorCallInfoResponse.time,
            timeIntervals = doctorCallInfoResponse.timeIntervals.map { it.name },
            includedInSubscription = doctorCallInfoResponse.includedInSubscription.orEmpty()
        )
    }
}
