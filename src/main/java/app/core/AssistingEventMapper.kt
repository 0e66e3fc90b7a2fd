/*
 * Turns assisting events and free-appointment responses into EventPresentation items for display.
 * For an assisting event, its type picks a category, and that category sets both the presentation
 * type and the description. Follow-ups get a fixed remote-config text, undated events get another,
 * and dated events get a relative time label. Status is decided by the type first and only then by
 * the event's own status. Free appointments map kind and status directly and have no description
 * or image.
 */
package app.core

import java.time.ZonedDateTime

class AssistingEventMapper(
    private val remoteConfig: RemoteConfigReader,
    private val resourcesProvider: ResourcesProvider
) {

    fun toAssistingModel(assistingEventKmpModel: AssistingEventModel): EventPresentation {
        // Computed once because both type and description depend on it.
        val category = mapCategory(assistingEventKmpModel)
        return EventPresentation(
            id = assistingEventKmpModel.id,
            title = assistingEventKmpModel.title,
            text = assistingEventKmpModel.text,
            address = assistingEventKmpModel.address,
            date = assistingEventKmpModel.date?.parseZonedDateTime(),
            status = assistingEventKmpModel.mapStatus(),
            description = getTimeLabel(category, assistingEventKmpModel.date),
            type = category,
            imageUrl = assistingEventKmpModel.data?.feedEntry?.doctor?.avatarUrl
        )
    }

    private fun getTimeLabel(
        category: EventType,
        dateString: String?
    ): String? {
        // Order matters here. A follow-up gets assistingContactYou even when it has a date, and
        // only other categories look at the date. For example, a Telemed event with a null or
        // empty date gets assistingContactForAppointment.
        return if (category == EventType.FollowUp) {
            remoteConfig.assistingContactYou
        } else if (dateString.isNullOrEmpty()) {
            remoteConfig.assistingContactForAppointment
        } else {
            val time = dateString.parseZonedDateTime()
            // Now is moved into the event's own zone so the relative label compares both times in
            // the same zone.
            time.formatRelativeTime(
                resourcesProvider,
                ZonedDateTime.now().withZoneSameInstant(
                    time.zone
                )
            )
        }
    }

    private fun mapCategory(event: AssistingEventModel): EventType {
        // Doctor and operator variants of one kind share a category. Telemed and follow-up match
        // only their operator variant, and any other type becomes None.
        return when (event.type) {
            AssistingEventType.ASSISTING_CONSULTATION_DOCTOR,
            AssistingEventType.ASSISTING_CONSULTATION_OPERATOR -> EventType.OfflineMed

            AssistingEventType.ASSISTING_TELEMED_OPERATOR -> EventType.Telemed

            AssistingEventType.ASSISTING_ANALYSIS_DOCTOR,
            AssistingEventType.ASSISTING_ANALYSIS_OPERATOR -> EventType.Analysis

            AssistingEventType.ASSISTING_EXAMINATION_DOCTOR,
            AssistingEventType.ASSISTING_EXAMINATION_OPERATOR -> EventType.Examination

            AssistingEventType.ASSISTING_FOLLOW_UP_OPERATOR -> EventType.FollowUp
            else -> EventType.None
        }
    }

    private fun AssistingEventModel.mapStatus(): EventStatus {
        return when {
            // Checked first, so a doctor-side examination, analysis or consultation is Planned
            // whatever its status, even Close.
            this.type in listOf(
                AssistingEventType.ASSISTING_EXAMINATION_DOCTOR,
                AssistingEventType.ASSISTING_ANALYSIS_DOCTOR,
                AssistingEventType.ASSISTING_CONSULTATION_DOCTOR
            ) -> EventStatus.Planned

            this.status == AssistingEventStatus.New -> EventStatus.Next

            this.status == AssistingEventStatus.Close -> EventStatus.Completed

            else -> EventStatus.None
        }
    }

    fun toFreeAppointmentModel(freeAppointmentEventKmpModel: DoctorResponse): EventPresentation {
        // Unlike assisting events, description and image are always null here, so no relative time
        // label is built.
        return EventPresentation(
            id = freeAppointmentEventKmpModel.id,
            date = freeAppointmentEventKmpModel.date?.parseZonedDateTime(),
            status = freeAppointmentEventKmpModel.status.mapStatus(),
            type = freeAppointmentEventKmpModel.type.mapCategory(),
            title = freeAppointmentEventKmpModel.title,
            text = freeAppointmentEventKmpModel.text,
            address = freeAppointmentEventKmpModel.address,
            description = null,
            imageUrl = null,
        )
    }

    private fun AppointmentKind.mapCategory(): EventType {
        return when (this) {
            AppointmentKind.Consultation -> EventType.OfflineMed
            AppointmentKind.Examination -> EventType.Examination
            AppointmentKind.Analysis -> EventType.Analysis
            AppointmentKind.None -> EventType.None
        }
    }

    private fun FreeAppointmentStatus.mapStatus(): EventStatus {
        return when (this) {
            FreeAppointmentStatus.Next -> EventStatus.Next
            FreeAppointmentStatus.Completed -> EventStatus.Completed
            else -> EventStatus.None
        }
    }
}
