package app.core

/**
 * Params of the phone-number sign-in screen: whether the user may skip it ([shouldSkip]), and where
 * its confirm ([okButton]) and cancel ([cancelButton]) buttons lead.
 */
data class AuthNumberInitParams(
    val shouldSkip: Boolean = false,
    val okButton: ButtonModels? = null,
    val cancelButton: ButtonModels? = null,
) : InitParams
