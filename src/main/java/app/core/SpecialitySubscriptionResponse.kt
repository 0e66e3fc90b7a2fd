package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Whether the subscription lets the user consult a doctor of the speciality (set). */
@Serializable
@SerialName("data.subscriptions.service.SpecialitySubscriptionResponse")
class SpecialitySubscriptionResponse(
    val canUseSpeciality: Boolean,
)
