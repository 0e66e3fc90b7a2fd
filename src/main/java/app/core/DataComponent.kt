package app.core

/**
 * Params of the "your data" screen opened after an access code is entered: where to go once it is
 * done ([nextAction]), where sign-in leads ([authTarget]), and the [accessCode] entered.
 */
data class DataComponent(
    val nextAction: ButtonModels?,
    val authTarget: ButtonModels?,
    val accessCode: String,
) : InitParams {
    /** Where the PIN setup after the data goes when the user has no subscription yet. */
    fun pinKey(): ButtonModels? = nextAction

    /** Where the PIN setup after the data goes once the sign-in completed. */
    fun pinMode(): ButtonModels? = authTarget

    /** The customer the data is sent for: the access code entered. */
    fun customerId(): String = accessCode
}
