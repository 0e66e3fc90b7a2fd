package app.core

/**
 * Params of the auth gate that a flow opens once the user has signed in: [nextFragment] opens the
 * screen the user was going to, [nextPageFactory] sets up what stays under it.
 */
data class AuthGateInitParams(
    val nextFragment: ButtonModels,
    val nextPageFactory: ButtonModels,
) : InitParams
