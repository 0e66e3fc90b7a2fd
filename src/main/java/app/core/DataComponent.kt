package app.core

/**
 * Params of the "your data" screen opened after an access code is entered: where to go once it is
 * done ([nextAction]), where sign-in leads ([authTarget]), and the [accessCode] entered.
 */
data class DataComponent(
    val nextAction: ButtonModels?,
    val authTarget: ButtonModels?,
    val accessCode: String,
) : InitParams
