/*
 * Holds the display strings and lists for a doctor call's specialty, costs, times and subscription
 * coverage.
 */
package app.core

data class DoctorCallInfo(
    val specialty: String,
    val minCost: String,
    val costs: List<CostItem>,
    val time: String,
    val timeIntervals: List<String>,
    val includedInSubscription: String,
) {

    /**
     * Prints under the DoctorCallInfoKmpModel label rather than this class's name.
     */
    override fun toString(): String {
        return "DoctorCallInfoKmpModel(specialty=$specialty, minCost=$minCost, costs=$costs, time=$time, timeIntervals=$timeIntervals, includedInSubscription=$includedInSubscription)"
    }
}
