package app.core

import java.time.ZonedDateTime

/**
 * The booked consultation that the appointment screens show: its time, speciality and the
 * services or recommendations that go with it. [consultationId] is empty until the consultation
 * exists.
 */
data class TelemedAppointmentScreen(
    val dateStart: ZonedDateTime,
    val dateEnd: ZonedDateTime,
    val resource: String,
    val recommendations: List<String>,
    val specId: String,
    val type: String,
    val isEnabled: Boolean,
    val consultationId: String = "",
    /** Opened from the feed: its event, whose survey may come before the consultation. */
    val feedEventId: String = "",
    val isFromFeedScreen: Boolean = false,
) : InitParams
