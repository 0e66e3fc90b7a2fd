package app.core

import java.time.Duration
import java.time.ZonedDateTime

data class SpecialityUiModel(
    val id: String,
    val name: String,
    val info: String,
    val code: String,
    val isUrgently: Boolean,
    val urgentActivity: Boolean,
    val isDirectly: Boolean,
    val directActivity: Boolean,
    val waitingTime: Duration?,
    val startWorkTime: ZonedDateTime?,
    val endWorkTime: ZonedDateTime?,
    val aroundTheClock: Boolean,
    val urgentScheduleInfo: String?
) {
    /**
     * Both ends must be present; a range with only one end counts as having no work hours.
     */
    fun hasWorkHours(): Boolean = startWorkTime != null && endWorkTime != null

    /**
     * toMinutes truncates, so a waiting time under one minute, e.g. 45 seconds, is treated the
     * same as none.
     */
    fun hasWaitingTime(): Boolean = waitingTime != null && waitingTime.toMinutes() != 0L

    /**
     * The urgent doctors' work hours are shown, in place of the waiting time, while they are off
     * duty: in urgent mode, not around the clock, and now outside the hours.
     */
    fun showsWorkHoursFor(type: AppointmentMode, now: ZonedDateTime = ZonedDateTime.now()): Boolean =
        type == AppointmentMode.URGENTLY && !aroundTheClock &&
            (startWorkTime == null || endWorkTime == null || now.isBefore(startWorkTime) || !now.isBefore(endWorkTime))

    /**
     * Converted items are not offered for an interview.
     */
    fun toSelectableItem(): DoctorSpeciality = DoctorSpeciality(
        id = id,
        name = name,
        availableForInterview = false
    )

    override fun toString(): String {
        return "TelemedSpecialityUiModel(id=$id, name=$name, info=$info, code=$code, isUrgently=$isUrgently, urgentActivity=$urgentActivity, isDirectly=$isDirectly, directActivity=$directActivity, waitingTime=$waitingTime, startWorkTime=$startWorkTime, endWorkTime=$endWorkTime, aroundTheClock=$aroundTheClock, urgentScheduleInfo=$urgentScheduleInfo)"
    }
}

/** [minutes] of waiting as the speciality's row shows it, e.g. "15 мин"; nothing for none. */
fun formatWaitingTime(context: android.content.Context, minutes: Long?): String =
    minutes?.takeIf { it > 0 }?.let { context.getString(R.string.telemed_waiting_minutes, it) }.orEmpty()
