package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Запрос при обновлении данных аккаунта
 */
@Serializable
@SerialName("data.account.service.DataAccountRequest")
data class DataAccountRequest constructor(
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val birthDate: String?,
    val avatarId: String?,
    @SerialName("consent")
    val agreementAccepted: Boolean?
)
