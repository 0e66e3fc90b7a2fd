/*
 * Translates each consultation kind into the event kind of the same name. The when has no else
 * branch, so it must cover every ConsultationType value to compile.
 */
package app.core

class CallTypeMapper() {
    fun mapType(from: ConsultationType): EventType = when(from) {
        ConsultationType.None -> EventType.None
        ConsultationType.Telemed -> EventType.Telemed
        ConsultationType.OfflineMed -> EventType.OfflineMed
        ConsultationType.Analysis -> EventType.Analysis
        ConsultationType.FollowUp -> EventType.FollowUp
        ConsultationType.Examination -> EventType.Examination
        ConsultationType.DoctorCall -> EventType.DoctorCall
    }
}
