/*
 * Maps each consultations filter case to a label string equal to its case name.
 */
package app.core

class ConsultationsFilterFormatter() {

    fun toLabel(consultationsFilter: ConsultationsFilter): String {
        return when (consultationsFilter) {
            ConsultationsFilter.All -> "All"
            ConsultationsFilter.PastEvents -> "PastEvents"
            ConsultationsFilter.FutureEvents -> "FutureEvents"
        }
    }
}
