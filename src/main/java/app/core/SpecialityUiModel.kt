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
     * Converted items always start unselected.
     */
    fun toSelectableItem(): DoctorSpeciality = DoctorSpeciality(
        id = id,
        name = name,
        isSelected = false
    )

    override fun toString(): String {
        return "TelemedSpecialityUiModel(id=$id, name=$name, info=$info, code=$code, isUrgently=$isUrgently, urgentActivity=$urgentActivity, isDirectly=$isDirectly, directActivity=$directActivity, waitingTime=$waitingTime, startWorkTime=$startWorkTime, endWorkTime=$endWorkTime, aroundTheClock=$aroundTheClock, urgentScheduleInfo=$urgentScheduleInfo)"
    }
}
