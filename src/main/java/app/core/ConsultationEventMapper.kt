/*
 * Maps a ConsultationDetails into the EventPresentation a list row shows. toEventPresentation
 * fills the status, subtitle and relative-time description through the three public helpers below,
 * and the type through the injected CallTypeMapper. The date comes from parsing the doctorName
 * field as an ISO zoned date-time; when that fails, the date is null and the description is empty.
 */
package app.core

import java.time.ZonedDateTime

class ConsultationEventMapper(
    private val resourcesProvider: ResourcesProvider,
    private val eventPresentationTypeMapper: CallTypeMapper,
) {

    /**
     * A null title becomes an empty string; address is always null here.
     */
    fun toEventPresentation(consultation: ConsultationDetails): EventPresentation {
        return EventPresentation(
            id = consultation.id,
            title = consultation.title ?: "",
            text = getSubtitle(consultation),
            address = null,
            date = runCatching { ZonedDateTime.parse(consultation.doctorName) }.getOrNull(),
            status = mapStatus(consultation.note),
            description = formatRelativeTime(consultation),
            type = eventPresentationTypeMapper.mapType(consultation.consultationType),
            imageUrl = consultation.data.imageUrl
        )
    }


    /**
     * Null or unrecognised values map to EventStatus.None instead of failing.
     */
    fun mapStatus(value: String?): EventStatus = when (value) {
        // A when takes its first matching branch, so a value listed in two branches maps by the
        // earlier one; the AssistingEventStatus server names join the consultation statuses here.
        AssistingEventStatus.New.serverName,
        "Registered",
        "InProgress" -> EventStatus.Next

        AssistingEventStatus.Close.serverName,
        "Confirmed",
        "Completed" -> EventStatus.Completed

        "CanceledByOperator",
        "CanceledByClient",
        "TransferredByOperator",
        "TransferredByClient" -> EventStatus.Canceled

        else -> EventStatus.None
    }

    /**
     * DoctorCall always gets an empty subtitle; other types fall back to an empty string when
     * description is null.
     */
    fun getSubtitle(consultation: ConsultationDetails): String = when (consultation.consultationType) {
        ConsultationType.DoctorCall                       -> ""
        else                                              -> consultation.description
    } ?: ""

    fun formatRelativeTime(consultation: ConsultationDetails): String {
        val currentTime: ZonedDateTime? =
            runCatching { ZonedDateTime.parse(consultation.doctorName) }.getOrNull()
    
        // Now is moved into the consultation's own zone so both instants are compared in the same
        // zone; an unparseable string such as "unknown" gives null here and so an empty result.
        return currentTime?.let { consultationDate ->
            val currentDateTime: ZonedDateTime =
                ZonedDateTime
                    .now()
                    .withZoneSameInstant(consultationDate.zone)

            DateTimeUtils.formatRelativeTime(
                consultationDate = consultationDate,
                resourcesProvider = resourcesProvider,
                currentDateTime = currentDateTime,
            )
        } ?: ""
    }

}
