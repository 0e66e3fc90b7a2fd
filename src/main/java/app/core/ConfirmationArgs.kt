package app.core

/**
 * Params of the personal data confirmation: the [profile] to confirm and the screen opened once it
 * is confirmed ([nextScreen]; back to the root when null).
 */
data class ConfirmationArgs(
    val profile: UserProfile2? = null,
    val nextScreen: Screen? = null,
) : InitParams
