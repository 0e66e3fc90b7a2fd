/*
 * Lists the consultation navigation targets, where only Details carries data, an id.
 */
package app.core

sealed class ConsultationDestination {

    object Home : ConsultationDestination()
    class Details(val consultationId: String) : ConsultationDestination()
    object Back : ConsultationDestination()
}
