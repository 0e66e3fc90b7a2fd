/*
 * Holds the phone, country id, resend delay, confirmation token and next-action buttons that a
 * fragment receives as InitParams.
 */
package app.core

data class AuthSmsInitParams(
    val formattedPhone: String,
    val countryDataId: Int?,
    val earliestTimeNextSendingSeconds: Int,
    val confirmationToken: String,
    val onEmptyNextActionType: ButtonModels?,
    val onSuccessNextActionType: ButtonModels?
) : InitParams
