package app.core

/**
 * Params of the phone-number sign-in screen: whether the user may skip it ([shouldSkip]), and where
 * its confirm ([okButton]) and cancel ([cancelButton]) buttons lead.
 */
data class AuthNumberInitParams(
    val shouldSkip: Boolean = false,
    val okButton: ButtonModels? = null,
    val cancelButton: ButtonModels? = null,
) : InitParams {
    /** A guest may leave the screen without signing in. */
    fun isGuest(): Boolean = shouldSkip

    /** Where the flow goes when the user leaves without signing in. */
    fun getOnEmptyNextActionType(): ButtonModels? = cancelButton

    /** Where the flow goes once the user has signed in. */
    fun getOnSuccessNextActionType(): ButtonModels? = okButton
}
