/*
 * Holds a telemedicine speciality with its urgent and direct availability flags and working hours.
 */
package app.core

data class TelemedSpecialityKmpModel(
    val id: String,
    val name: String,
    val info: String,
    val code: String,
    val isUrgently: Boolean,
    val urgentActivity: Boolean,
    val isDirectly: Boolean,
    val directActivity: Boolean,
    val startWorkTime: String?,
    val endWorkTime: String?,
    val aroundTheClock: Boolean,
    val urgentScheduleInfo: String?,
    ) {
}
