/*
 * Kotlinx serializable model of a telemedicine speciality, where SerialName maps the keys
 * specialityId and specialityName onto id and name and fixes the class serial name explicitly.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.telemed.service.TelemedSpecialityResponse")
data class TelemedSpecialityResponse(
    @SerialName("specialityId")
    val id: String,
    @SerialName("specialityName")
    val name: String?,
    val code: String?,
    val info: String?,
    val isUrgently: Boolean,
    val urgentActivity: Boolean,
    val isDirectly: Boolean,
    val directActivity: Boolean,
    val startWorkTime: String?,
    val endWorkTime: String?,
    val aroundTheClock: Boolean,
    val urgentScheduleInfo: String?
)
